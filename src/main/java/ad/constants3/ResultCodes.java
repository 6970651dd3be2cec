package ad.constants3;

/**
 * 返回代码
 */
public interface ResultCodes {
    /**
     * 通过
     */
    int RESULT_OK = 0;

    /**
     * 重做
     */
    int RESULT_RETRY = 1;

    /**
     * 失败
     */
    int RESULT_FAIL = 2;
}
