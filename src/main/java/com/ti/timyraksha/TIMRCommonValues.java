package com.ti.timyraksha;

/**This interface is shared by the app's classes for their common values*/
public interface TIMRCommonValues {
}
