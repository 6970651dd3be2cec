/*
 * Integer codes for limit types, currencies and sources; limit codes 0–4 match ClickLimit's
 * limitType values.
 */
package ad.constants2;

public interface AdLimitConstants {

    int LIMIT_NONE = 0;
    int LIMIT_FIXED = 1;
    int LIMIT_AD_ID = 2;
    int LIMIT_AD_ID_CP = 3;
    int LIMIT_AD_ID_CP_PLACE = 4;

    int CURRENCY_CASH = 1;
    int CURRENCY_COIN = 2;

    int SOURCE_SSP = 1;
    int SOURCE_SPP = 2;
}
