/*
 * Orders KPUserModel entries newest first by timestamp.
 */
package tortetro.core;

import com.kp.sdk.model.KPUserModel;

import java.util.Comparator;

/**
 * 根据时间戳进行排序
 * 按照时间戳大的在前面进行排序
 */
public final class UserTimestampComparator implements Comparator
{
    @Override
    public final int compare(Object obj1, Object obj2)
    {
        KPUserModel user1 = (KPUserModel)obj1;
        KPUserModel user2 = (KPUserModel)obj2;
        // The arguments are swapped for descending order: timestamps 200 and 100 give
        // Integer.compare(100, 200) = -1, so 200 sorts first.
        return Integer.compare(user2.timestamp, user1.timestamp);
    }
}
