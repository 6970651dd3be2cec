/*
 * Lists lowercase source identifier strings, one per ad source, plus one key-name constant; each
 * field is an implicitly public static final String.
 */
package ad.platform;

/**
 * AdSourceNames
 *
 * Ad source identifiers.
 */
public interface AdSourceNames {
    String sourceGuangdiantong = "guangdiantong";
    String sourceToutiao = "toutiao";
    String sourceBaidu = "baidu";
    String sourceKuaishou = "kuaishou";
    String sourceQtt = "qtt";
    String sourceJdsdk = "jdsdk";
    String sourceHcsdk = "hcsdk";
    String sourceTanxsdk = "tanxsdk";
    String sourceMaplehaze = "maplehaze";
    String sourceZslysdk = "zslysdk";
    String sourceXiaomi = "xiaomi";
    String sourceHuawei = "huawei";
    String sourceVivo = "vivo";
    String sourceOppo = "oppo";
    String sourceYyxxq = "yyxxq";
    /**
     * Unlike the lowercase source names above, this value is an upper-case key name.
     */
    String newApiKey = "NEW_API_KEY";
}
