/*
 * Job engine tied to a JobIntentService. It exposes the engine's binder, reports every started job
 * as still running by returning true, and throws a NullPointerException from onStopJob.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobServiceEngine;
import android.os.IBinder;

import androidx.core.app.JobIntentService;

public final class JobIntentServiceEngine extends JobServiceEngine {

    public final Object lock;
    public final JobIntentService service;

    public JobIntentServiceEngine(JobIntentService service) {
        super(service);
        this.lock = new Object();
        this.service = service;
    }

    public final IBinder getServiceBinder() {
        JobServiceEngine engine = this;
        return engine.getBinder();
    }

    /**
     * For the platform, true means the job is still in progress after this call returns.
     */
    public boolean onStartJob(JobParameters params) {
        return true;
    }

    public boolean onStopJob(JobParameters params) {
        throw null;
    }
}
