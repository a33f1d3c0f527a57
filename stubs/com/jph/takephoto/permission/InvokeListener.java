// Stand-in for TakePhoto's InvokeListener: asked before each TakePhoto call whether it may run now.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    /** WAIT holds the call back; any other answer lets it run. */
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
