/*
 * Integer codes for the combined success or failure of two responses, plus a show failure.
 */
package ad.constants2;

public interface ResponseStateConstants {

    int ALL_SUCCESS = 0;
    int FIRST_SUCCESS_SECOND_FAIL = 1;
    int FIRST_FAIL_SECOND_SUCCESS = 2;
    int ALL_FAIL = 3;
    int SHOW_FAIL = 4;
}
