package app.photo.grid;

import java.util.ArrayList;
import java.util.List;

public class Album {
    public String name;
    public List<PhotoItem> photos;
    public int bucketId;
    public int coverId;
    /**
     * Both lists start empty rather than null.
     */
    public List<Integer> imageIds = new ArrayList<>();
    public List<Integer> orientations = new ArrayList<>();
}
