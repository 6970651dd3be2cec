/*
 * Wraps one template id, serialized by Gson as template_id, for an impression's templates list.
 */
package ad.pdd.bean;

import com.google.gson.annotations.SerializedName;

public class PddTemplate {
    @SerializedName("template_id")
    public String templateId;

    public PddTemplate(String templateId) {
        this.templateId = templateId;
    }
}
