/*
 * HTTP reply model extending HttpBaseModel with a single integer code.
 */
package beltalin;

import com.kp.sdk.http.model.HttpBaseModel;

public final class HttpCodeModel extends HttpBaseModel {

    public int code;
}
