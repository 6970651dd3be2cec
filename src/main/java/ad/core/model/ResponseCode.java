/*
 * Source-retained annotation grouping int response codes -1, 77 and 201 through 206; SOURCE
 * retention discards the annotation after compilation.
 */
package ad.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResponseCode {
    int RESPONSE_NEGATIVE_1 = -1;
    int RESPONSE_77 = 77;
    int RESPONSE_201 = 201;
    int RESPONSE_202 = 202;
    int RESPONSE_203 = 203;
    int RESPONSE_204 = 204;
    int RESPONSE_205 = 205;
    int RESPONSE_206 = 206;

}
