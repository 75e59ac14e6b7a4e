package app.photo.grid;

import java.util.ArrayList;
import java.util.List;

public class Album {
    public String name;
    public List<PhotoItem> photos;
    public int coverId;
    public int position;
    /**
     * Both selection lists start empty rather than null.
     */
    public List<Integer> selectedPositions = new ArrayList<>();
    public List<Integer> selectedIds = new ArrayList<>();
}
