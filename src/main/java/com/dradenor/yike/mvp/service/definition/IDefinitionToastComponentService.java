package com.dradenor.yike.mvp.service.definition;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * Tells the user how a change of video definition goes.
 */
public interface IDefinitionToastComponentService extends ComponentServiceMarker {

    void showLoading(String text);

    void showSuccess(String text, String definitionName);

    void showFailed(String text);

    /** Suggests the definition of the given name and type. */
    void showTip(String definitionName, String definitionType);
}
