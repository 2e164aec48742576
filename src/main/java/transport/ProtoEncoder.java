/*
 * Encodes a message to protobuf bytes with one ProtobufEncoder, built from
 * ProtoEncoderConfig.CONFIG when the class loads.
 */
package transport;

import com.google.firebase.encoders.proto.ProtobufEncoder;

public abstract class ProtoEncoder {
    private static final ProtobufEncoder encoder = ProtobufEncoder.builder().configureWith(ProtoEncoderConfig.CONFIG).build();

    public static byte[] encodeProto(Object message) {
        return encoder.encode(message);
    }
}
