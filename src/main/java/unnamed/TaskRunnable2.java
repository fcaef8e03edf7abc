/*
 * Deferred action chosen by an integer type and applied in run to a stored target and argument
 * whose classes depend on that type. The handled types pass a TvRecyclerView and IntRef to a
 * dialog helper, log and rethrow a strict-mode violation, finish a job, or pass a File or
 * Exception to an export helper.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import androidx.fragment.app.strictmode.Violation;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.draradex.kotlin.feature.play.ui.DanmuSettingDialog;

import java.io.File;

import kotlin.jvm.internal.Ref;

import tv.danmaku.ijk.media.exo2.Media3CacheExportUtils;

public final class TaskRunnable2 implements Runnable {
    public final int type;

    public final Object target;

    public final Object argument;

    /**
     * type must match the casts run applies.
     */
    public TaskRunnable2(Object target, Object argument, int i) {
        this.type = i;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int androidVersion = this.type;
        Object androidVersion2 = this.argument;
        Object target = this.target;
        // Only the listed types have an action; any other type does nothing.
        switch (androidVersion) {
            case 9:
                DanmuSettingDialog.scrollToSelectedPosition((TvRecyclerView) target, (Ref.IntRef) androidVersion2);
                return;
            case 14: {
                String message = (String) target;
                Violation violation = (Violation) androidVersion2;
                // String.concat throws NullPointerException if message is null, so a null target
                // fails here before logging.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in ".concat(message), violation);
                // The exception leaves run and reaches whatever thread executes this runnable.
                throw violation;
            }
            case 18: {
                JobService jobService = (JobInfoSchedulerService) target;
                JobParameters jobParameters = (JobParameters) androidVersion2;
                // Passing false tells JobScheduler the job needs no rescheduling.
                jobService.jobFinished(jobParameters, false);
                return;
            }
            case 20:
                // Cases 20 and 21 take the same callback type; 20 pairs it with a File, 21 with an
                // Exception.
                Media3CacheExportUtils.d((Media3CacheExportUtils.ExportCallback) target, (File) androidVersion2);
                return;
            case 21:
                Media3CacheExportUtils.e((Media3CacheExportUtils.ExportCallback) target, (Exception) androidVersion2);
                return;
        }
    }
}
