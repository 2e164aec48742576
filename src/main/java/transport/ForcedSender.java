/*
 * Works only with transports created as EventSender, whose context it can reach. TransportRuntime
 * must already be initialized, since getInstance throws otherwise.
 */
package transport;

import api.EventTransport;
import api.SendPriority;
import logging.Logs;

/**
 * Forces an upload of a transport's context at the given priority.
 */
public abstract class ForcedSender {
    public static void forceSend(EventTransport inNamedTransport, SendPriority priority) {
        if (inNamedTransport instanceof EventSender) {
            DeliveryContext dataContext = ((EventSender) inNamedTransport).getTransportContext().withPriority(priority);
            TransportRuntime.getInstance().getUploader().upload(dataContext, 1);
        } else {
            // Any other transport is logged as a warning, and nothing is uploaded.
            Logs.warn(
                    "ForcedSender",
                    "Expected instance of `TransportImpl`, got `%s`.",
                    inNamedTransport);
        }
    }
}
