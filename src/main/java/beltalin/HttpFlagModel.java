/*
 * HTTP reply model extending HttpBaseModel with one boolean enabled flag.
 */
package beltalin;

import com.kp.sdk.http.model.HttpBaseModel;

public final class HttpFlagModel extends HttpBaseModel {

    public boolean enabled;
}
