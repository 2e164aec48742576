/*
 * Wires the object graph behind TransportRuntime by hand. builder() returns a ComponentBuilder
 * that needs setContext before build. build creates a ComponentImpl, whose constructor runs
 * initialize to chain factory providers, each taking earlier ones as arguments, and the chain ends
 * in runtimeProvider. getRuntime and getSchedulingContext then read from those providers.
 */
package transport;

import android.content.Context;

import backends.BackendContextFactory;
import backends.BackendRegistryFactory;
import injection.CachingProvider;
import injection.Checks;
import injection.InstanceProvider;
import jobs.UploaderFactory;
import jobs.WorkInitializerFactory;
import persistence.DatabaseNameFactory;
import persistence.EventStore;
import persistence.EventStoreFactory;
import persistence.SchemaManagerFactory;
import persistence.SchemaVersionFactory;
import persistence.SqliteHelperFactory;
import persistence.StoreConfigFactory;
import provider.ValueProvider;
import scheduling.DefaultSchedulerFactory;
import scheduling.SchedulerConfigFactory;
import scheduling.WorkSchedulerFactory;
import time.EventClockFactory;
import time.UptimeClockFactory;

abstract class TransportComponents {
    public static RuntimeComponent.Builder builder() {
        return new ComponentBuilder();
    }

    private static final class ComponentBuilder implements RuntimeComponent.Builder {
        private Context context;

        @Override
        public ComponentBuilder setContext(Context context) {
            this.context = (Context) Checks.notNull(context);
            return this;
        }

        @Override
        public RuntimeComponent build() {
            // build must come after setContext, because the stored context becomes the value of
            // the app context provider through InstanceProvider.of.
            Checks.requireSet(this.context, Context.class);
            return new ComponentImpl(this.context);
        }
    }

    private static final class ComponentImpl extends RuntimeComponent {
        private ValueProvider appContext;
        private ValueProvider eventCleaner;
        private ValueProvider eventStore;
        private ValueProvider executorProvider;
        private ValueProvider jobSchedulerRunner;
        private ValueProvider runtimeProvider;
        private ValueProvider sqliteHelper;
        private final ComponentImpl self = this;
        private ValueProvider transportContext;
        private ValueProvider uploader;
        private ValueProvider uploaderConfig;
        private ValueProvider wallClock;
        private ValueProvider workInitializer;
        private ValueProvider workScheduler;

        @Override
        EventStore getSchedulingContext() {
            return (EventStore) this.transportContext.get();
        }

        @Override
        TransportRuntime getRuntime() {
            return (TransportRuntime) this.runtimeProvider.get();
        }

        // Wires up the providers the runtime is built from.
        private void initialize(Context context) {
            // Order matters here. Each field is passed to later factories as soon as it is
            // assigned, so moving a line below its first use would pass a null provider onward.
            // For example, transportContext must be set before uploader, workInitializer,
            // jobSchedulerRunner and eventCleaner.
            this.wallClock = CachingProvider.wrap(ExecutorFactory.create());
            this.appContext = InstanceProvider.of(context);
            this.eventStore = BackendContextFactory.create(this.appContext, EventClockFactory.create(), UptimeClockFactory.create());
            // The same object is both the eventStore provider and, after this cast, the factory
            // argument to BackendRegistryFactory. uploaderConfig and uploader are reused the same
            // way.
            BackendContextFactory contextFactory = (BackendContextFactory) this.eventStore;
            this.workScheduler = CachingProvider.wrap(BackendRegistryFactory.create(this.appContext, contextFactory));
            this.executorProvider = SchemaManagerFactory.create(this.appContext, DatabaseNameFactory.create(), SchemaVersionFactory.create());
            this.sqliteHelper = CachingProvider.wrap(SqliteHelperFactory.create(this.appContext));
            this.transportContext = CachingProvider.wrap(EventStoreFactory.create(EventClockFactory.create(), UptimeClockFactory.create(), StoreConfigFactory.create(), this.executorProvider, this.sqliteHelper));
            this.uploaderConfig = SchedulerConfigFactory.create(EventClockFactory.create());
            SchedulerConfigFactory schedulerConfig = (SchedulerConfigFactory) this.uploaderConfig;
            this.uploader = WorkSchedulerFactory.create(this.appContext, this.transportContext, schedulerConfig, UptimeClockFactory.create());
            WorkSchedulerFactory workSchedulerFactory = (WorkSchedulerFactory) this.uploader;
            this.workInitializer = DefaultSchedulerFactory.create(this.wallClock, this.workScheduler, workSchedulerFactory, this.transportContext, this.transportContext);
            this.jobSchedulerRunner = UploaderFactory.create(this.appContext, this.workScheduler, this.transportContext, this.uploader, this.wallClock, this.transportContext, EventClockFactory.create(), UptimeClockFactory.create(), this.transportContext);
            this.eventCleaner = WorkInitializerFactory.create(this.wallClock, this.transportContext, this.uploader, this.transportContext);
            // TransportRuntimeFactory.get casts its five inputs in order to Clock, Clock,
            // Scheduler, Uploader and TransportInternal. So workInitializer must yield a
            // Scheduler, jobSchedulerRunner an Uploader and eventCleaner a TransportInternal, and
            // building the runtime calls scheduleAll on the last.
            this.runtimeProvider = CachingProvider.wrap(TransportRuntimeFactory.create(EventClockFactory.create(), UptimeClockFactory.create(), this.workInitializer, this.jobSchedulerRunner, this.eventCleaner));
        }

        /**
         * Every provider is assigned here, before build returns the component.
         */
        private ComponentImpl(Context context) {
            initialize(context);
        }
    }
}
