package cn.norletro.huaxiaapp.entityClass;

/**
 * 文库标签搜索结果项：与文库列表项同形
 */
public class StudySearchList extends StudyLists {
}
