/*
 * createFactory builds a TransportFactory for a backend, holding its name, extras and encodings
 * with this runtime as the RequestSender, so every EventSender send comes back to send here. send
 * gives the request's context the event's priority, stamps an EventRecord with both clocks and the
 * encoded payload, and passes them with the callback to the scheduler. The one component lives in
 * a static volatile field set by initialize.
 */
package transport;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import api.PayloadEncoding;
import api.SendCallback;
import api.TransportCreator;
import jobs.TransportInternal;
import jobs.Uploader;
import scheduling.Scheduler;
import time.Clock;

/**
 * Process-wide runtime that turns send requests into scheduled events.
 * {@link #initialize(Context)} must run before {@link #getInstance()}.
 */
public class TransportRuntime implements RequestSender {

    private static volatile RuntimeComponent component = null;

    private final Clock eventClock;

    private final Clock uptimeClock;

    private final Scheduler scheduler;

    private final Uploader uploader;

    TransportRuntime(
            Clock eventClock,
            Clock uptimeClock,
            Scheduler scheduler,
            Uploader uploader,
            TransportInternal transportInternal) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
        this.uploader = uploader;
        // Runs once for each constructed runtime, before any caller receives it.
        transportInternal.scheduleAll();
    }

    public static TransportRuntime getInstance() {
        // The volatile field is read once into a local, so the null check and the use see the same
        // component.
        RuntimeComponent localComponent = component;

        if (localComponent == null) {
            throw new IllegalStateException("Not initialized!");
        }

        return localComponent.getRuntime();
    }

    private static Set<PayloadEncoding> getSupportedEncodings(EventDestination backend) {
        // A backend that declares no encodings gets only "proto". A declared set is wrapped in a
        // read-only view, so TransportFactory cannot change it.
        if (backend instanceof EncodedEventDestination) {
            EncodedEventDestination encodingBackend = (EncodedEventDestination) backend;
            return Collections.unmodifiableSet(encodingBackend.getEncodings());
        } else {
            return Collections.singleton(PayloadEncoding.of("proto"));
        }
    }

    public static void initialize(Context applicationContext) {
        if (component == null) {
            synchronized (TransportRuntime.class) {
                // Checked again under the lock, so two threads racing here build only one
                // component. Once the component is set, later calls change nothing, even with a
                // different context.
                if (component == null) {
                    component = TransportComponents.builder().setContext(applicationContext).build();
                }
            }
        }
    }

    private EventRecord createJobInfo(EventSendRequest sendRequest) {
        EventRecord.Builder builder =
                EventRecord.builder()
                        .setEventMillis(eventClock.getTime())
                        .setUptimeMillis(uptimeClock.getTime())
                        .setTransportName(sendRequest.getTransportName());

        builder.setEncodedPayload(new EncodedData(sendRequest.getEncoding(), sendRequest.getPayloadBytes()))
                .setCode(sendRequest.getEvent().getCode());

        // The product id is copied only when both the product data and its id are non-null.
        if (sendRequest.getEvent().getProductData() != null && sendRequest.getEvent().getProductData().getProductId() != null) {
            builder.setProductId(sendRequest.getEvent().getProductData().getProductId());
        }

        sendRequest.getEvent().getEventContext();

        return builder.build();
    }

    @Override
    public void send(EventSendRequest sendRequest, SendCallback transportCallback) {
        // The event's priority, not the transport's, sets the context the event is scheduled
        // under.
        DeliveryContext transportContext = sendRequest.getTransportContext().withPriority(sendRequest.getEvent().getPriority());
        EventRecord jobInfo = createJobInfo(sendRequest);

        scheduler.schedule(transportContext, jobInfo, transportCallback);
    }

    public Uploader getUploader() {
        return uploader;
    }

    public TransportCreator createFactory(EventDestination backend) {
        return new TransportFactory(
                getSupportedEncodings(backend),
                DeliveryContext.builder().setBackendName(backend.getName()).setExtras(backend.getExtras()).build(),
                this);
    }
}
