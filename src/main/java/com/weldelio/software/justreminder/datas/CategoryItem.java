package com.weldelio.software.justreminder.datas;

/**
 * One task list in the list chooser: its title and its list id (list_id_column).
 */
public class CategoryItem {
    private final String title;
    private final String id;

    public CategoryItem(String title, String id){
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
