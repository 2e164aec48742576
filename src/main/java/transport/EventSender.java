package transport;

import api.EventTransport;
import api.PayloadEncoding;
import api.PayloadTransformer;
import api.SendCallback;
import api.TransportEvent;

final class EventSender implements EventTransport {

    /**
     * ForcedSender also reads this through getTransportContext to force an upload for this
     * transport.
     */
    private final DeliveryContext transportContext;

    private final String transportName;

    private final PayloadEncoding encoding;

    private final PayloadTransformer transformer;

    private final RequestSender transportRuntime;

    EventSender(
            DeliveryContext transportContext,
            String transportName,
            PayloadEncoding encoding,
            PayloadTransformer transformer,
            RequestSender transportRuntime) {
        this.transportContext = transportContext;
        this.transportName = transportName;
        this.encoding = encoding;
        this.transformer = transformer;
        this.transportRuntime = transportRuntime;
    }

    // Failures of sends without acknowledgement are ignored.
    private static void logException(Exception exception) {
    }

    @Override
    public void send(TransportEvent payload, SendCallback transportCallback) {
        // A request is built on every call, so the sender keeps no per-event state.
        transportRuntime.send(
                EventSendRequest.builder()
                        .setTransportContext(transportContext)
                        .setEvent(payload)
                        .setTransportName(transportName)
                        .setTransformer(transformer)
                        .setEncoding(encoding)
                        .build(),
                transportCallback);
    }

    @Override
    public void sendWithoutAck(TransportEvent payload) {
        send(payload, EventSender::logException);
    }

    DeliveryContext getTransportContext() {
        return transportContext;
    }
}
