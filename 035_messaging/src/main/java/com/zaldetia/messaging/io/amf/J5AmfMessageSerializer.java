package com.zaldetia.messaging.io.amf;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.AmfMessageSerializer;

public class J5AmfMessageSerializer extends AmfMessageSerializer {

	@Override
	public void setSerializationContext(SerializationContext serializationContext) {
		// Every new context gets its own J5Amf0Output.
		this.amfOut = new J5Amf0Output(serializationContext);
	}
}
