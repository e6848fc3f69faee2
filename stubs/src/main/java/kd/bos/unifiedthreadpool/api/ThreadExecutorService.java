// Stand-in for the host platform's thread pool: hands on to a JDK executor, running each task under the contexts given.
package kd.bos.unifiedthreadpool.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kd.bos.context.OperationContext;
import kd.bos.context.RequestContext;

public class ThreadExecutorService {
    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });

    public void execute(Runnable task, String name, RequestContext requestContext, OperationContext operationContext) {
        executor.execute(() -> {
            RequestContext.set(requestContext);
            OperationContext.set(operationContext);
            task.run();
        });
    }
}
