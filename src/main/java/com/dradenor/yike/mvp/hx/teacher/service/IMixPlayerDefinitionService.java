package com.dradenor.yike.mvp.hx.teacher.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * The definition of the teacher's video in a mix room.
 */
public interface IMixPlayerDefinitionService extends ComponentServiceMarker {

    /** Changes to the definition type ("SD", "HD", "FHD", "AUTO"). */
    void switchDefinition(String definitionType);
}
