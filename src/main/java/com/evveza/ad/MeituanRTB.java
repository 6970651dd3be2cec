package com.evveza.ad;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Meituan RTB reply in protobuf wire format:
 * RtbResponse { string id = 1; repeated Bid bids = 2; bool block_device_id = 3; }
 * Bid { repeated Ad ads = 1; }
 * Ad { string ad_id = 1; int64 price = 2; string title = 3; string desc = 4; string image_url = 5;
 * string landing_url = 6; string deeplink = 7; string icon_url = 8; }
 * Only reading is needed, so each message parses itself; unknown fields are skipped.
 */
public final class MeituanRTB {
    private MeituanRTB() {
    }

    public static final class RtbResponse {
        private String id = "";
        private final List<Bid> bids = new ArrayList<>();
        private boolean blockDeviceId;

        public static RtbResponse parseFrom(byte[] data) throws IOException {
            RtbResponse response = new RtbResponse();
            Reader reader = new Reader(data, 0, data.length);
            while (reader.hasMore()) {
                int tag = (int) reader.varint();
                switch (tag >>> 3) {
                    case 1:
                        response.id = reader.string();
                        break;
                    case 2:
                        response.bids.add(Bid.parse(reader.message()));
                        break;
                    case 3:
                        response.blockDeviceId = reader.varint() != 0;
                        break;
                    default:
                        reader.skip(tag & 7);
                }
            }
            return response;
        }

        public String getId() {
            return id;
        }

        public int getBidsCount() {
            return bids.size();
        }

        public Bid getBids(int index) {
            return bids.get(index);
        }

        public List<Bid> getBidsList() {
            return Collections.unmodifiableList(bids);
        }

        public boolean getBlockDeviceId() {
            return blockDeviceId;
        }
    }

    public static final class Bid {
        private final List<Ad> ads = new ArrayList<>();

        static Bid parse(Reader reader) throws IOException {
            Bid bid = new Bid();
            while (reader.hasMore()) {
                int tag = (int) reader.varint();
                if (tag >>> 3 == 1) {
                    bid.ads.add(Ad.parse(reader.message()));
                } else {
                    reader.skip(tag & 7);
                }
            }
            return bid;
        }

        public int getAdsCount() {
            return ads.size();
        }

        public Ad getAds(int index) {
            return ads.get(index);
        }
    }

    public static final class Ad {
        private String adId = "";
        private long price;
        private String title = "";
        private String desc = "";
        private String imageUrl = "";
        private String landingUrl = "";
        private String deeplink = "";
        private String iconUrl = "";

        static Ad parse(Reader reader) throws IOException {
            Ad ad = new Ad();
            while (reader.hasMore()) {
                int tag = (int) reader.varint();
                switch (tag >>> 3) {
                    case 1: ad.adId = reader.string(); break;
                    case 2: ad.price = reader.varint(); break;
                    case 3: ad.title = reader.string(); break;
                    case 4: ad.desc = reader.string(); break;
                    case 5: ad.imageUrl = reader.string(); break;
                    case 6: ad.landingUrl = reader.string(); break;
                    case 7: ad.deeplink = reader.string(); break;
                    case 8: ad.iconUrl = reader.string(); break;
                    default: reader.skip(tag & 7);
                }
            }
            return ad;
        }

        public String getAdId() {
            return adId;
        }

        public long getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLandingUrl() {
            return landingUrl;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }

    /** Reads varints, length-delimited fields and skips the rest of the wire types. */
    static final class Reader {
        private final byte[] data;
        private int pos;
        private final int end;

        Reader(byte[] data, int pos, int end) {
            this.data = data;
            this.pos = pos;
            this.end = end;
        }

        boolean hasMore() {
            return pos < end;
        }

        long varint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) {
                    throw new IOException("truncated varint");
                }
                byte b = data[pos++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IOException("malformed varint");
        }

        Reader message() throws IOException {
            int length = (int) varint();
            if (length < 0 || pos + length > end) {
                throw new IOException("truncated message");
            }
            Reader sub = new Reader(data, pos, pos + length);
            pos += length;
            return sub;
        }

        String string() throws IOException {
            Reader sub = message();
            return new String(data, sub.pos, sub.end - sub.pos, StandardCharsets.UTF_8);
        }

        void skip(int wireType) throws IOException {
            switch (wireType) {
                case 0: varint(); break;
                case 1: pos += 8; break;
                case 2: message(); break;
                case 5: pos += 4; break;
                default: throw new IOException("unsupported wire type " + wireType);
            }
        }
    }
}
