package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it joins the app module's mapper, whose
 * collectDependencies brings in every feature module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.draradex.kotlin.debug.DataBinderMapperImpl());
  }
}
