// Stand-in for DataFixerUpper's JsonOps, which is not served here: only names the JSON format.
package com.mojang.serialization;

public enum JsonOps {
    INSTANCE
}
