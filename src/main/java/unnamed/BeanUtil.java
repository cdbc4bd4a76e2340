package unnamed;

import com.tortemex.news2.bean.module_list.HeaderBean;
import com.tortemex.news2.bean.module_list.ModuleListBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.module_list.data.BaseItemAttribute;
import com.tortemex.news2.module_list.data.ItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gets the bean of a list row: a row is an ItemData around a bean (or the bean itself), and each
 * getter gives the bean when it has the asked type, else null.
 */
public class BeanUtil {

    /** Beans that list rows registered under a key, for rows that refer to another row. */
    public static final Map<String, ChannelItemBean> itemBeans = new ConcurrentHashMap<>();

    public static Object unwrap(Object row) {
        return row instanceof ItemData ? ((ItemData<?>) row).getData() : row;
    }

    public static <T> T as(Object row, Class<T> type) {
        Object data = unwrap(row);
        return type.isInstance(data) ? type.cast(data) : null;
    }

    // ---- channel items

    public static ChannelItemBean getChannelItemBean(Object row) {
        return as(row, ChannelItemBean.class);
    }

    public static ChannelItemBean getChannelItem(Object row) {
        return getChannelItemBean(row);
    }

    public static ChannelItemBean asChannelItem(Object row) {
        return getChannelItemBean(row);
    }

    public static ChannelItemBean asChannelItemBean(Object row) {
        return getChannelItemBean(row);
    }

    public static ChannelItemBean toChannelItem(Object row) {
        return getChannelItemBean(row);
    }

    public static ChannelItemBean toChannelItemBean(Object row) {
        return getChannelItemBean(row);
    }

    public static ChannelItemBean getItemBean(String key) {
        return key == null ? null : itemBeans.get(key);
    }

    public static void putItemBean(String key, ChannelItemBean bean) {
        if (key != null && bean != null) {
            itemBeans.put(key, bean);
        }
    }

    // ---- comments

    public static CommentNewItemBean getCommentItem(Object row) {
        return as(row, CommentNewItemBean.class);
    }

    public static CommentNewItemBean asCommentItem(Object row) {
        return getCommentItem(row);
    }

    public static CommentNewItemBean asCommentNewItemBean(Object row) {
        return getCommentItem(row);
    }

    public static CommentNewItemBean toCommentBean(Object row) {
        return getCommentItem(row);
    }

    public static CommentNewItemBean toCommentItem(Object row) {
        return getCommentItem(row);
    }

    // ---- dividing lines

    public static DocDividingLineBean getDividingLine(Object row) {
        return as(row, DocDividingLineBean.class);
    }

    public static DocDividingLineBean asDividingLine(Object row) {
        return getDividingLine(row);
    }

    public static DocDividingLineBean asDocDividingLineBean(Object row) {
        return getDividingLine(row);
    }

    public static DocDividingLineBean toDividingLine(Object row) {
        return getDividingLine(row);
    }

    // ---- rows

    /** The row itself: a row always carries its own statistic position. */
    public static ItemData findStatisticItem(ItemData row) {
        return row;
    }

    /** One row per bean, in order; null beans are skipped. */
    public static List<ItemData> toItemDataList(List<? extends BaseItemAttribute> beans) {
        return new ArrayList<ItemData>(transChannelItemBeansToItemDatas(beans));
    }

    public static List<ItemData<BaseItemAttribute>> transChannelItemBeansToItemDatas(List<? extends BaseItemAttribute> beans) {
        List<ItemData<BaseItemAttribute>> rows = new ArrayList<>();
        if (beans != null) {
            for (BaseItemAttribute bean : beans) {
                if (bean != null) {
                    rows.add(new ItemData<>(bean));
                }
            }
        }
        return rows;
    }

    /**
     * The rows of one module: its header row (when it has one), then a row per item, each carrying the
     * module's footers. All rows carry the module's id (0: not a module). The items get their statistic
     * positions from startPosition on (1-based): startPosition 3 numbers the first item "4".
     */
    public static List<ItemData> fromChlist(ModuleListBean chlist, int startPosition) {
        List<ItemData> rows = new ArrayList<>();
        if (chlist == null) {
            return rows;
        }
        if (chlist.getHeader() != null) {
            ItemData<HeaderBean> header = new ItemData<>(chlist.getHeader());
            header.setModuleId(chlist.getId());
            header.setModuleHeader(true);
            rows.add(header);
        }
        if (chlist.getItem() != null) {
            int position = startPosition;
            for (ChannelItemBean item : chlist.getItem()) {
                if (item == null) {
                    continue;
                }
                item.setStatisticPosition(String.valueOf(++position));
                ItemData<ChannelItemBean> row = new ItemData<>(item);
                row.setModuleId(chlist.getId());
                row.setItemFooters(chlist.getFooter());
                rows.add(row);
            }
        }
        return rows;
    }

    public static List<ItemData> fromLists(List<ModuleListBean> lists, int startPosition) {
        List<ItemData> rows = new ArrayList<>();
        if (lists != null) {
            for (ModuleListBean bean : lists) {
                rows.addAll(fromChlist(bean, startPosition + rows.size()));
            }
        }
        return rows;
    }
}
