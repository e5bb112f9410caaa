/*
 * An AMF endpoint that swaps in the J5 message serializer and deserializer classes so enum values
 * can be carried over AMF.
 */
package com.zaldetia.messaging.endpoints;

import com.zaldetia.messaging.io.amf.J5AmfMessageDeserializer;
import com.zaldetia.messaging.io.amf.J5AmfMessageSerializer;

import flex.messaging.endpoints.AMFEndpoint;

/**
 * An endpoint to handle otherwise unsupported Java 5 types.
 *
 */
public class J5AMFEndpoint extends AMFEndpoint {
	public J5AMFEndpoint() {
		// The no-argument form delegates with management turned off.
		this(false);
	}
	
	public J5AMFEndpoint(boolean enableManagement) {
		super(enableManagement);
		// Assigned after super(...) so they replace whatever classes the parent constructor chose.
		deserializerClass = J5AmfMessageDeserializer.class;
		serializerClass = J5AmfMessageSerializer.class;
	}
}
