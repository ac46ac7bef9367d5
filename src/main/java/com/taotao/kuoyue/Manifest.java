/*
 * Holds one custom permission name, scoped under this package, as a constant.
 */
package com.taotao.kuoyue;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.taotao.kuoyue.permission.MIPUSH_RECEIVE";
    }
}
