/*
 * HTTP reply model carrying a raw, untyped ArrayList beside the HttpBaseModel fields.
 */
package beltalin;

import com.kp.sdk.http.model.HttpBaseModel;

import java.util.ArrayList;

public final class HttpListModel extends HttpBaseModel {


    public ArrayList list;
}
