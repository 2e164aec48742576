/*
 * Creates EventSender transports that all share one delivery context and one RequestSender, and
 * accepts only the encodings in the set fixed at construction.
 */
package transport;

import java.util.Set;

import api.EventTransport;
import api.PayloadEncoding;
import api.PayloadTransformer;
import api.TransportCreator;

final class TransportFactory implements TransportCreator {

    private final Set<PayloadEncoding> supportedEncodings;

    private final DeliveryContext transportContext;

    private final RequestSender transportRuntime;

    TransportFactory(
            Set<PayloadEncoding> supportedEncodings,
            DeliveryContext transportContext,
            RequestSender transportRuntime) {
        this.supportedEncodings = supportedEncodings;
        this.transportContext = transportContext;
        this.transportRuntime = transportRuntime;
    }

    @Override
    public EventTransport createTransport(
            String inName, Class payloadType, PayloadEncoding encoding, PayloadTransformer transformer) {
        // An encoding outside the set throws IllegalArgumentException, whose message names that
        // encoding and the supported set. Each accepted call builds a new sender.
        if (supportedEncodings.contains(encoding)) {
            return new EventSender(transportContext, inName, encoding, transformer, transportRuntime);
        }
        throw new IllegalArgumentException(
                String.format(
                        "%s is not supported byt this factory. Supported encodings are: %s.",
                        encoding, supportedEncodings));
    }
}
