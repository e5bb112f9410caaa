/*
 * Same as the plain J5 endpoint but built on SecureAMFEndpoint, pointing its serializer and
 * deserializer classes at the J5 AMF message classes for enum support.
 */
package com.zaldetia.messaging.endpoints;

import com.zaldetia.messaging.io.amf.J5AmfMessageDeserializer;
import com.zaldetia.messaging.io.amf.J5AmfMessageSerializer;

import flex.messaging.endpoints.SecureAMFEndpoint;

/**
 * An endpoint to handle otherwise unsupported Java 5 types, over secure AMF.
 *
 */
public class SecureJ5AMFEndpoint extends SecureAMFEndpoint {
	public SecureJ5AMFEndpoint() {
		this(false);
	}
	
	public SecureJ5AMFEndpoint(boolean enableManagement) {
		super(enableManagement);
		deserializerClass = J5AmfMessageDeserializer.class;
		serializerClass = J5AmfMessageSerializer.class;
	}
}
