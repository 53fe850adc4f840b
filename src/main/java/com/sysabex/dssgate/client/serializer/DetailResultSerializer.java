/*
 * Jackson serializer that emits the String value as a JSON string token, leaving escaping to the
 * generator.
 */
package com.sysabex.dssgate.client.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

// Writes the detail as a plain JSON string.
public class DetailResultSerializer extends JsonSerializer<String> {

	@Override
	public void serialize(String value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
		gen.writeString(value);
	}
}
