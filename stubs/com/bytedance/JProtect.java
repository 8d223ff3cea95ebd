// Stand-in for ByteDance's JProtect annotation (marks classes for its code protection; not served).
package com.bytedance;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
public @interface JProtect {
}
