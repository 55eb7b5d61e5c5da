package cn.fenretor.eshow.module.homepage.bean;

/**
 * A row of the search history list.
 */
public class SearchHistory {
}
