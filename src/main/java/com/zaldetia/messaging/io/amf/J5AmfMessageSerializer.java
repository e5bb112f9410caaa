package com.zaldetia.messaging.io.amf;

import flex.messaging.io.MessageIOConstants;
import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.AmfMessageSerializer;
import flex.messaging.io.amf.AmfTrace;

import java.io.OutputStream;

public class J5AmfMessageSerializer extends AmfMessageSerializer {

	@Override
	public void initialize(SerializationContext serializationContext, OutputStream out, AmfTrace trace) {
		super.initialize(serializationContext, out, trace);
		// Every new context gets its own J5Amf0Output, set up like the Amf0Output the parent made.
		this.amfOut = new J5Amf0Output(serializationContext);
		this.amfOut.setOutputStream(out);
		this.amfOut.setAvmPlus(version >= MessageIOConstants.AMF3);
		this.amfOut.setDebugTrace(trace);
	}
}
