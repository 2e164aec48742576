/*
 * Turns five providers into a TransportRuntime. On every call, get resolves each provider, casts
 * the values to the runtime's constructor types and builds a new runtime through newRuntime, whose
 * constructor also calls scheduleAll. create does the same as the public constructor. newRuntime
 * builds a runtime from plain values, with no providers involved.
 */
package transport;

import injection.ProviderFactory;
import jobs.TransportInternal;
import jobs.Uploader;
import provider.ValueProvider;
import scheduling.Scheduler;
import time.Clock;

public final class TransportRuntimeFactory implements ProviderFactory {

    private final ValueProvider wallClockProvider;

    private final ValueProvider uptimeClockProvider;

    /**
     * Its value is cast to Scheduler, so it must yield one. TransportComponents passes its
     * workInitializer provider here.
     */
    private final ValueProvider eventStoreProvider;

    private final ValueProvider uploaderProvider;

    private final ValueProvider componentProvider;

    public TransportRuntimeFactory(
            ValueProvider wallClockProvider,
            ValueProvider uptimeClockProvider,
            ValueProvider eventStoreProvider,
            ValueProvider uploaderProvider,
            ValueProvider componentProvider) {
        this.wallClockProvider = wallClockProvider;
        this.uptimeClockProvider = uptimeClockProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.uploaderProvider = uploaderProvider;
        this.componentProvider = componentProvider;
    }

    public static TransportRuntimeFactory create(
            ValueProvider wallClockProvider,
            ValueProvider uptimeClockProvider,
            ValueProvider eventStoreProvider,
            ValueProvider uploaderProvider,
            ValueProvider componentProvider) {
        return new TransportRuntimeFactory(
                wallClockProvider,
                uptimeClockProvider,
                eventStoreProvider,
                uploaderProvider,
                componentProvider);
    }

    public static TransportRuntime newRuntime(
            Clock wallClockProvider,
            Clock uptimeClockProvider,
            Scheduler scheduler,
            Uploader uploader,
            TransportInternal transportInternal) {
        return new TransportRuntime(
                wallClockProvider, uptimeClockProvider, scheduler, uploader, transportInternal);
    }

    @Override
    public TransportRuntime get() {
        return newRuntime(
                (Clock) wallClockProvider.get(),
                (Clock) uptimeClockProvider.get(),
                (Scheduler) eventStoreProvider.get(),
                (Uploader) uploaderProvider.get(),
                (TransportInternal) componentProvider.get());
    }
}
