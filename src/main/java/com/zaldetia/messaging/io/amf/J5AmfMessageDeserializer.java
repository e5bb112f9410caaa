package com.zaldetia.messaging.io.amf;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.Amf0Input;
import flex.messaging.io.amf.AmfMessageDeserializer;
import flex.messaging.io.amf.AmfTrace;

import java.io.InputStream;

/**
 * Deserializer whose AMF3 values are read by a J5Amf3Input, so that enums come back as enum
 * constants.
 *
 */
public class J5AmfMessageDeserializer extends AmfMessageDeserializer {

	@Override
	public void initialize(SerializationContext context, InputStream in, AmfTrace trace) {
		// Same set-up as the parent's, with a J5Amf0Input in place of the Amf0Input.
		amfIn = new J5Amf0Input(context);
		amfIn.setInputStream(in);
		debugTrace = trace;
		isDebug = trace != null;
		amfIn.setDebugTrace(debugTrace);
	}

	/**
	 * Amf0Input whose AMF3 reader is a J5Amf3Input. Amf0Input makes a plain Amf3Input only when it
	 * has none yet, and its reset() keeps this one.
	 */
	static class J5Amf0Input extends Amf0Input {

		J5Amf0Input(SerializationContext context) {
			super(context);
			avmPlusInput = new J5Amf3Input(context);
		}

		@Override
		public void setInputStream(InputStream in) {
			super.setInputStream(in);
			avmPlusInput.setInputStream(in);
		}

		@Override
		public void setDebugTrace(AmfTrace trace) {
			super.setDebugTrace(trace);
			avmPlusInput.setDebugTrace(trace);
		}
	}
}
