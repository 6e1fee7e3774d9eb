package be.cyritec.swing.file.navigator.component;

import be.cyritec.swing.file.action.NavigatorActionsFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.pushingpixels.flamingo.api.bcb.BreadcrumbItem;
import org.pushingpixels.flamingo.api.bcb.core.BreadcrumbFileSelector;
import org.pushingpixels.flamingo.api.common.StringValuePair;

/**
 * Breadcrumb bar of the navigator. Its leaves are the entries of the last folder of the path,
 * folders and hidden files included or not as the shared crumb configuration says.
 */
public class BrolCrumbBar extends BreadcrumbFileSelector {

    public BrolCrumbBar() {
        super();
        this.callback = new BrolCrumbCallback();
    }

    /**
     * Lists the leaves of a path through {@link NavigatorActionsFactory#getBrolCrumbConfiguration()}
     */
    public static class BrolCrumbCallback extends DirCallback {

        public BrolCrumbCallback() {
            super(false);
        }

        @Override
        public List<StringValuePair<File>> getLeafs(List<BreadcrumbItem<File>> path) {
            List<StringValuePair<File>> leafs = new ArrayList<>();
            if (path == null || path.isEmpty()) {
                return leafs;
            }
            File[] files = path.get(path.size() - 1).getData().listFiles();
            if (files == null) {
                return leafs;
            }
            BrolCrumbConfiguration config = NavigatorActionsFactory.getBrolCrumbConfiguration();
            for (File file : files) {
                if ((file.isDirectory() && !config.isShowFolders()) || (file.isHidden() && !config.isShowHiddenFiles())) {
                    continue;
                }
                leafs.add(new StringValuePair<>(file.getName(), file));
            }
            leafs.sort((l1, l2) -> l1.getKey().compareToIgnoreCase(l2.getKey()));
            return leafs;
        }
    }
}
