/*
 * Lists CPU architecture families, with Unknown declared first.
 */
package unnamed;

public enum CpuArch {
   Unknown,
   ARM,
   X86,
   MIPS,
   ARM64;
}
