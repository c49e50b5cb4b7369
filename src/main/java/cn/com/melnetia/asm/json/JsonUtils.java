/*
 * Converts between objects and JSON text with Gson, pulls a status code, message and data payload
 * out of a response into a JsonBaseBo, pretty-prints JSON, and builds form-style key=value
 * strings. Every method that uses Gson builds its own instance, so no state is shared and the
 * methods can be called in any order. The String overload of urlEncodeUTF8 encodes keys for the
 * JsonObject version, and both keys and values for the Map version.
 */
package cn.com.melnetia.asm.json;

import cn.com.melnetia.asm.bean.JsonBaseBo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

public class JsonUtils {

	public static String createJsonString(Object obj) {
		Gson gson = new Gson();
		String json = gson.toJson(obj);
		return json;
	}

	/**
	 * Returns null instead of throwing when Gson fails on the input, such as on malformed text.
	 */
	public static <T> T getGenericityObject(String get, Class<T> objectClass) {
		T obj = null;
		try {
			Gson gson = new Gson();
			obj = gson.fromJson(get, objectClass);
		} catch (Exception e) {
			// malformed input yields null
		}
		return obj;
	}

	/**
	 * Parses the text as an untyped map. Any of the keys result, retCode or code, matched in any
	 * case, sets result; message sets message; and data is serialized back to JSON text. For
	 * example, {"code":"200","message":"ok"} gives result 200 and message "ok". Returns null when
	 * Gson yields no map, as for null or empty input, or when the syntax is bad.
	 */
	public static JsonBaseBo getJsonBaseBo(String get) {
		try {
			JsonBaseBo baseBo = new JsonBaseBo();
			GsonBuilder gsonBuilder = new GsonBuilder();
			// Keeps characters such as < and & literal when data is written back out with toJson.
			gsonBuilder.disableHtmlEscaping();
			Gson g = gsonBuilder.create();
			Type type = new TypeToken<Map<String, Object>>() {
			}.getType();
			Map<String, Object> map = g.fromJson(get, type);
			if (map == null) {
				return null;
			}
			// When more than one status key is present, the later one in iteration order
			// overwrites result.
			for (String k : map.keySet()) {
				if (k.equalsIgnoreCase("result") || k.equalsIgnoreCase("retCode") || k.equalsIgnoreCase("code")) {
					try {
						// Untyped numbers arrive as Double, so 200 comes in as 200.0; intValue()
						// truncates, so 1.9 becomes 1.
						if (map.get(k) instanceof Double) {
							baseBo.result = ((Double) map.get(k)).intValue();
						} else if (map.get(k) instanceof String) {
							baseBo.result = Integer.parseInt((String) map.get(k));
						}
					} catch (Exception e) {
						baseBo.result = 0;
						e.printStackTrace();
					}
				} else if (k.equalsIgnoreCase("message")) {
					baseBo.message = (String) map.get(k);
				} else if (k.equalsIgnoreCase("data")) {
					baseBo.data = g.toJson(map.get(k));
				}
			}
			return baseBo;
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	/**
	 * Parses the text and writes it again with indentation; bad syntax is thrown from the parser
	 * to the caller.
	 */
	public static String jsonFormatter(String uglyJSONString){
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson g2 = gsonBuilder.setPrettyPrinting().create();
		JsonParser jp = new JsonParser();
		return g2.toJson(jp.parse(uglyJSONString));
	}

	/**
	 * Joins entries as key=value separated by &. Only the keys are URL-encoded; each value is its
	 * JSON text with one leading and one trailing quote removed, left unencoded. Example: {"a
	 * b":"x","n":1} gives a+b=x&n=1.
	 */
	public static String urlEncodeUTF8(JsonObject map){
		StringBuilder sb = new StringBuilder();
		for (Map.Entry entry : map.entrySet()) {
			// The separator goes before every entry after the first, so the string has no trailing
			// &.
			if (sb.length() > 0) sb.append("&");
			// strip the quotes that string values carry in their JSON form
			String value = entry.getValue().toString();
			if (value.startsWith("\"")) value = value.substring(1);
			if (value.endsWith("\"")) value = value.substring(0, value.length() - 1);
			sb.append(urlEncodeUTF8(entry.getKey().toString()))
					.append("=")
					.append(value);
		}
		return sb.toString();
	}

	static String urlEncodeUTF8(String s) {
		try {
			// Wraps the checked exception in an unchecked one; UTF-8 is a charset every Java
			// platform must support.
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new UnsupportedOperationException(e);
		}
	}

	/**
	 * Encodes both keys and values from their toString form; for example {"k":"a&b"} gives
	 * k=a%26b.
	 */
	static String urlEncodeUTF8(Map<?,?> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<?,?> entry : map.entrySet()) {
			if (sb.length() > 0) sb.append("&");
			sb.append(String.format("%s=%s",
					urlEncodeUTF8(entry.getKey().toString()),
					urlEncodeUTF8(entry.getValue().toString())));
		}
		return sb.toString();
	}
}
