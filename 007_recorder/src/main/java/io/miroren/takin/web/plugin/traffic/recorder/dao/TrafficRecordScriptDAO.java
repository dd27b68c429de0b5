/*
 * Declares a single lookup that returns one recording script entity for the given script data
 * object.
 */
package io.miroren.takin.web.plugin.traffic.recorder.dao;

import io.miroren.takin.web.plugin.traffic.recorder.dataobject.TrafficRecordScriptDO;
import io.miroren.takin.web.plugin.traffic.recorder.entity.TrafficRecordScriptEntity;

/**
 * @ClassName TrafficRecordScriptDAO
 * @description 记录算法DAO
 */
public interface TrafficRecordScriptDAO {

    TrafficRecordScriptEntity getOne(TrafficRecordScriptDO scriptDO);
}
