/*
 * getReturnData never reads its argument and always throws, so no AcData ever comes out and every
 * caller runs its exception path.
 */
package com.drarano.dview8.common.utils;

import com.drarano.dview8.common.model.system.AcData;

/**
 * Stand-in for the vendor's activation-file reader. The vendor's activation format and key are not
 * part of this code, so this stand-in reads no activation file: it always refuses, and callers
 * treat every stored activation file as not activated.
 */
public class LicenseUtils {

    public static AcData getReturnData(String activationFile) throws Exception {
        throw new Exception("activation file refused: the activation reader is not installed");
    }
}
