/*
 * Source-retained annotation, so it is absent at runtime; it carries three int constants valued 1
 * to 3.
 */
package ad.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ReportTypes
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ReportTypes {
    int reportTypeA = 1;
    int reportTypeB = 2;
    int reportTypeC = 3;
}
