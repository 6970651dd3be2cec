// Stand-in for the JD RMP protocol classes (TgSsp, generated from a .proto the project does not have): the
// request message of JD's ad API with its builders, under the shrunk setter names the app calls. It is
// written out as a JSON object, which the local ad server reads, instead of the protobuf wire format.
package com.jd.tg.rmp.pubs;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TgSsp {
    private TgSsp() {
    }

    public enum IdentifierType {
        IMEI, OAID, ANDROID_ID
    }

    /** Fields of one message, in the order they were set. */
    private static class Message {
        final Map<String, Object> fields = new LinkedHashMap<>();

        JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                for (Map.Entry<String, Object> e : fields.entrySet()) {
                    Object v = e.getValue();
                    json.put(e.getKey(), v instanceof Message ? ((Message) v).toJson()
                            : v instanceof Enum ? ((Enum<?>) v).name() : v);
                }
            } catch (org.json.JSONException ignored) {
                // Keys are fixed non-null strings, so put cannot fail.
            }
            return json;
        }
    }

    public static final class Request extends Message {
        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            return toJson().toString().getBytes(StandardCharsets.UTF_8);
        }

        public static final class Builder {
            private final Request request = new Request();

            public Builder C(Source source) {
                request.fields.put("source", source);
                return this;
            }

            public Builder y(Device device) {
                request.fields.put("device", device);
                return this;
            }

            public Request build() {
                return request;
            }
        }

        public static final class Source extends Message {
            public static Builder newBuilder() {
                return new Builder();
            }

            public static final class Builder {
                private final Source source = new Source();

                private Builder put(String key, Object value) {
                    source.fields.put(key, value);
                    return this;
                }

                public Builder F(String tagId) {
                    return put("tag_id", tagId);
                }

                public Builder A(String adType) {
                    return put("ad_type", adType);
                }

                public Builder D(boolean value) {
                    return put("D", value);
                }

                public Builder I(int width) {
                    return put("width", width);
                }

                public Builder z(int height) {
                    return put("height", height);
                }

                public Builder C(boolean value) {
                    return put("C", value);
                }

                public Source build() {
                    return source;
                }
            }
        }

        public static final class Device extends Message {
            public static Builder newBuilder() {
                return new Builder();
            }

            public static final class Builder {
                private final Device device = new Device();

                private Builder put(String key, Object value) {
                    device.fields.put(key, value);
                    return this;
                }

                public Builder m0(String ip) {
                    return put("ip", ip);
                }

                public Builder l0(IdentifierType type) {
                    return put("identifier_type", type);
                }

                public Builder j0(String identifier) {
                    return put("identifier", identifier);
                }

                public Builder c0(String oaid) {
                    return put("oaid", oaid);
                }

                public Builder W(String androidId) {
                    return put("android_id", androidId);
                }

                public Builder e0(int value) {
                    return put("e0", value);
                }

                public Builder Y(String brand) {
                    return put("brand", brand);
                }

                public Builder o0(String model) {
                    return put("model", model);
                }

                public Builder v0(String os) {
                    return put("os", os);
                }

                public Builder x0(String osVersion) {
                    return put("os_version", osVersion);
                }

                public Builder q0(int network) {
                    return put("network", network);
                }

                public Builder t0(int operator) {
                    return put("operator", operator);
                }

                public Builder D0(int width) {
                    return put("width", width);
                }

                public Builder i0(int height) {
                    return put("height", height);
                }

                public Builder z0(int pixelRatio) {
                    return put("pixel_ratio", pixelRatio);
                }

                public Builder u0(int deviceType) {
                    return put("device_type", deviceType);
                }

                public Device build() {
                    return device;
                }
            }
        }
    }
}
