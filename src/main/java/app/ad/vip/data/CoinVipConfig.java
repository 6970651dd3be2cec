package app.ad.vip.data;

/** The coin-VIP offer the reader page hands its insert-ad handle. */
public class CoinVipConfig {
}
