package com.drarano.dview8.database.repository.event;

import com.drarano.dview8.common.model.mib.SyslogKeyWords;

import java.util.List;
import java.util.Map;

/**
 * Keyword filters applied to syslog events. Time bounds here are Long values, not Date as in the
 * event stores. Lookups by id take an optional include list. Keep countKeyWord filters in step
 * with listKeyWordsByPage so totals match the pages.
 */
public interface SysLogKeyWordsPersistence {

    /**
     * 关键字过滤事件列表查询
     * @param keyWord
     * @param description
     * @param beginTime
     * @param endTime
     * @param page
     * @param pageSize
     * @param order
     * @return
     */
    public List<SyslogKeyWords> listKeyWordsByPage(String keyWord, String description, Long beginTime, Long endTime,
                                                   Integer page, Integer pageSize, Map<String, String> order);

    /**
     *  查询已打开的所有关键字
     * @return
     */
    public List<SyslogKeyWords> queryAllKeyWords();

    /**
     * 根据id查询关键字
     * @param id
     * @param include
     * @return
     */
    public SyslogKeyWords queryKeyWordsById(String id, String... include);

    /**
     * 根据id集合查询关键字
     * @param ids
     * @param include
     * @return
     */
    public List<SyslogKeyWords> queryKeyWordsByIds(List<String> ids, String... include);

    /**
     *  根据关键字、描述、日期查询总数
     * @param keyWord
     * @param description
     * @param beginTime
     * @param endTime
     * @return
     */
    public long countKeyWord(String keyWord, String description, Long beginTime, Long endTime);

    /**
     * 根据描述查询个数
     * @param description
     * @return
     */
    public long conutKeyWordByDes(String description);
    
    /**
     * 更新关键字记录
     * @param syslogKeyWords
     */
    public void updateKeyWords(SyslogKeyWords syslogKeyWords);

    /**
     * 添加关键字记录
     * @param syslogKeyWords
     */
    public void addKeyWords(SyslogKeyWords syslogKeyWords);
    
    /**
     * 删除关键字
     * @param syslogKeyWordsIds
     */
    public void removeKeyWords(List<String> syslogKeyWordsIds);
    
}
