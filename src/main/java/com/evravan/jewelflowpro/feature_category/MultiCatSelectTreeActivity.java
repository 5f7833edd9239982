/*
 * Shows the design categories held in AppConfig as a checkable tree and turns the checked entries
 * into a comma-separated list of node content values. onCreate reads the intent extras, builds a
 * TreeNode hierarchy under an invisible root with buildTree, and shows it in a RecyclerView whose
 * TreeAdapter keeps a flattened list of the root's descendants. The select-all box, Clear and Done
 * all work on that same root through treeController. Every change to checked state is followed by
 * re-flattening the adapter's list and calling notifyDataSetChanged. In ACT_FOR_RESULT mode Done
 * returns the list to the caller; otherwise it opens MatrixActivity with the list and, for a
 * single pick, that category's price field.
 */
package com.evravan.jewelflowpro.feature_category;

import app.base.BaseActivity;
import app.menu2.MenuHolderFactory;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.AppConfig;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.tree.TreeHelper;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import ui.tree.TreeAdapter;
import ui.tree.TreeController;
import ui.tree.TreeNode;
import app.work.Logger;
import animation.TreeItemAnimator;

import java.util.ArrayList;

/**
 * Screen state lives in public fields that onCreate fills and the three listeners below read, so
 * onCreate must finish before any listener can run.
 */
public class MultiCatSelectTreeActivity extends BaseActivity {

    /**
     * Holds the root node and the RecyclerView; handleCheck, Clear and Done all reach the tree
     * through it rather than through rootNode directly.
     */
    public TreeController treeController;
    public ToolbarHelper toolbarHelper;
    /**
     * selectedIds is rebuilt on every Done press and emptied by Clear; selectedCatId stays "0"
     * unless exactly one id is chosen in normal mode.
     */
    public String selectedIds ="", selectedCatId="0";
    public ViewGroup treeContainer;
    /**
     * Payload-less root whose children are the top-level categories; the adapter flattens only its
     * children, so the root never appears as a row.
     */
    public TreeNode rootNode;
    public Button doneButton, clearButton;
    public AppCompatCheckBox selectAllCheckBox;

    public ArrayList<DesignCategory> categoryTree;

    /**
     * Scratch flag overwritten for every node buildTree creates; its value after building is just
     * that of the last node made.
     */
    public Boolean isLeaf = true;
    /**
     * Static, so it is shared by every instance: Done in normal mode sets it true and going back
     * sets it false again.
     */
    public static Boolean sResultDelivered = false;
    /**
     * mode switches Done between returning a result ("ACT_FOR_RESULT", compared ignoring case) and
     * opening MatrixActivity; preselectedIds is a comma-separated list of codes to pre-check.
     */
    public String mode = "NORMAL", preselectedIds = "";
    /**
     * Passed to the row factory as its enabled flag; defaults to true when the intent has no
     * showCount extra.
     */
    public boolean showCount = true;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reset after the parent's back handling so a later Done in normal mode starts the flag
        // from false.
        sResultDelivered = false;
    }

    // Builds the selection tree from the category hierarchy; child lists are read from index 1.
    public void buildTree() {
        // Any exception is logged by message only and then rethrown, so a malformed category list
        // still makes onCreate fail.
        try {
            // An empty list leaves the root with no children; a null list never reaches here
            // because onCreate checks for it first.
            if (categoryTree.size() > 0) {
                for (int a = 0; a < categoryTree.size(); a++) {
                        // A node counts as a leaf when its category has no child entries at all,
                        // judged on the full list size including index 0.
                        isLeaf = categoryTree.get(a).children.size() <= 0 ? true : false;
                        TreeNode category = new TreeNode(isLeaf, categoryTree.get(a).name, categoryTree.get(a).code, categoryTree.get(a).note);

                        // Level 0 marks top-level rows; each deeper loop sets the next level, with
                        // the sixth depth using 10 instead of 5.
                        category.setLevel(0);
                        String preselectedCodes = preselectedIds;
                        String currentCode = (String) category.getContent();
                        // Both sides are wrapped in commas so only whole codes match: with
                        // preselectedIds "12,34", code "34" matches ",12,34," but code "3" does
                        // not, since ",3," is absent.
                        if (("," + preselectedCodes + ",").contains("," + currentCode + ",")) {
                            category.markChecked();
                        }
                        if (categoryTree.get(a).children.size() > 0) {
                            // Starts at 1, so element 0 of every child list never becomes a node;
                            // a list of three children yields nodes for entries 1 and 2 only.
                            for (int c = 1; c < categoryTree.get(a).children.size(); c++) {
                                isLeaf = categoryTree.get(a).children.get(c).children.size() <= 0 ? true : false;
                                TreeNode subCategory = new TreeNode(isLeaf, categoryTree.get(a).children.get(c).name, categoryTree.get(a).children.get(c).code, categoryTree.get(a).children.get(c).note);

                                subCategory.setLevel(1);
                                String preselectedCodes1 = preselectedIds;
                                String currentCode1 = (String) subCategory.getContent();
                                if (("," + preselectedCodes1 + ",").contains("," + currentCode1 + ",")) {
                                    subCategory.markChecked();
                                }
                                if (categoryTree.get(a).children.get(c).children.size() > 0) {
                                    for (int d = 1; d < categoryTree.get(a).children.get(c).children.size(); d++) {


                                        // Same pattern one level deeper: leaf test, node creation,
                                        // level 2, pre-check, then the same index-1 loop over its
                                        // own children.
                                        isLeaf = categoryTree.get(a).children.get(c).children.get(d).children.size() <= 0 ? true : false;
                                        TreeNode subCategory1 = new TreeNode(isLeaf, categoryTree.get(a).children.get(c).children.get(d).name, categoryTree.get(a).children.get(c).children.get(d).code, categoryTree.get(a).children.get(c).children.get(d).note);

                                        subCategory1.setLevel(2);
                                        String preselectedCodes2 = preselectedIds;
                                        String currentCode2 = (String) subCategory1.getContent();
                                        if (("," + preselectedCodes2 + ",").contains("," + currentCode2 + ",")) {
                                            subCategory1.markChecked();
                                        }
                                        if (categoryTree.get(a).children.get(c).children.get(d).children.size() > 0) {
                                            for (int e = 1; e < categoryTree.get(a).children.get(c).children.get(d).children.size(); e++) {

                                                    // Fourth depth, level 3, built the same way as the
                                                    // levels above it.
                                                    isLeaf =categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.size() <= 0 ? true : false;
                                                    TreeNode subCategory2 = new TreeNode(isLeaf, categoryTree.get(a).children.get(c).children.get(d).children.get(e).name, categoryTree.get(a).children.get(c).children.get(d).children.get(e).code, categoryTree.get(a).children.get(c).children.get(d).children.get(e).note);
                                                    subCategory2.setLevel(3);
                                                    String preselectedCodes3 = preselectedIds;
                                                    String currentCode3 = (String) subCategory2.getContent();
                                                    if (("," + preselectedCodes3 + ",").contains("," + currentCode3 + ",")) {
                                                        subCategory2.markChecked();
                                                    }
                                                    if (categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.size() > 0) {
                                                        for (int f = 1; f < categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.size(); f++) {

                                                                // Fifth depth, level 4; its children, if any, form
                                                                // the last depth the tree shows.
                                                                isLeaf =categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.get(f).children.size() <= 0 ? true : false;
                                                                TreeNode subCategory3 = new TreeNode(isLeaf, categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.get(f).name, categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.get(f).code, categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.get(f).note);
                                                                subCategory3.setLevel(4);
                                                                String preselectedCodes4 = preselectedIds;
                                                                String currentCode4 = (String) subCategory3.getContent();
                                                                if (("," + preselectedCodes4 + ",").contains("," + currentCode4 + ",")) {
                                                                    subCategory3.markChecked();
                                                                }
                                                                if (categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.get(f).children.size() > 0) {
                                                                    // Deepest level handled: entries here become nodes,
                                                                    // but any children they have are never read.
                                                                    for (int g = 1; g < categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.get(f).children.size(); g++) {

                                                                        // Forced to true because no deeper level is built,
                                                                        // whatever this entry's own child list holds.
                                                                        isLeaf = true;
                                                                        TreeNode subCategory4 = new TreeNode(isLeaf, categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.get(f).children.get(g).name, categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.get(f).children.get(g).code, categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.get(f).children.get(g).note);
                                                                        subCategory4.setLevel(10);
                                                                        String preselectedCodes5 = preselectedIds;
                                                                        String currentCode5 = (String) subCategory4.getContent();
                                                                        if (("," + preselectedCodes5 + ",").contains("," + currentCode5 + ",")) {
                                                                            subCategory4.markChecked();
                                                                        }
                                                                        // Children are attached bottom-up: each node is
                                                                        // added to its parent only after its own subtree is
                                                                        // complete.
                                                                        subCategory3.addChild(subCategory4);
                                                                    }
                                                                } else {
                                                                    subCategory3.setLevel(4);
                                                                }
                                                                subCategory2.addChild(subCategory3);
                                                        }

                                                    } else {
                                                        subCategory2.setLevel(3);
                                                    }
                                                    subCategory1.addChild(subCategory2);
                                            }

                                        } else {
                                            subCategory1.setLevel(2);
                                        }


                                        subCategory.addChild(subCategory1);
                                    }
                                } else {
                                    subCategory.setLevel(1);
                                }
                                category.addChild(subCategory);
                            }

                        } else {
                            category.setLevel(0);
                        }

                    // The top-level category joins the root only after its whole subtree has been
                    // built.
                    rootNode.addChild(category);
                }
            }
        } catch (Exception exception){
            // Only the exception message is logged; the stack trace goes with the rethrown
            // exception.
            Logger.logError("exception",exception.getMessage());
            throw exception;
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tree_activity);
        if(getIntent() !=null){
            getIntent().getStringExtra("from");
            // preselectedIds is read only when a mode extra is present, so without mode nothing is
            // pre-checked.
            if(getIntent().hasExtra("mode")){
                mode = getIntent().getStringExtra("mode");
                preselectedIds = getIntent().getStringExtra("selectedIds");
            }
            if (getIntent().hasExtra("showCount")) {
                // Without this extra showCount keeps its default of true.
                showCount = getIntent().getBooleanExtra("showCount", true);
            }
        }
        toolbarHelper = new ToolbarHelper();
        String title = getString(R.string.multi_design_select_screen_title);
        // The result-returning mode gets its own title; every other mode value uses the
        // multi-select title.
        if(mode.equalsIgnoreCase("ACT_FOR_RESULT")){
            title = getString(R.string.select_design_category);
        }
        toolbarHelper.setup(this, null, title);
        // Routing the toolbar arrow through onBackPressed means it also clears sResultDelivered.
        toolbarHelper.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // find container and buttons
        treeContainer = findViewById(R.id.container);
        clearButton = findViewById(R.id.clear_button);
        // SRC_IN tints the button background shape with the theme colour while keeping its
        // outline.
        clearButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        clearButton.setTextColor(ThemeColors.getColor("btn_primary_color"));
        clearButton.setOnClickListener(clearClickListener);
        doneButton = findViewById(R.id.done_button);
        doneButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        doneButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        doneButton.setOnClickListener(doneClickListener);

        selectAllCheckBox = findViewById(R.id.select_all_checkbox);
        selectAllCheckBox.setButtonTintList(ColorStateList.valueOf(ThemeColors.getColor("btn_primary_color")));
        // Attached after setup, so the only later triggers are user taps and Clear's
        // setChecked(false).
        selectAllCheckBox.setOnCheckedChangeListener(handleCheck);

        // The root gets an empty child list before buildTree adds the top-level categories to it.
        rootNode = new TreeNode();
        rootNode.payload = null;
        rootNode.children = new ArrayList<>();

        categoryTree = AppConfig.getInstance().categories;
        // With no categories a toast is shown, but the empty tree and adapter are still built
        // below so the screen stays usable.
        if (categoryTree == null) {
            ThemeColors.showToast(this, Toast.LENGTH_LONG, getString(R.string.categories_not_available));
        }else{
            buildTree();
        }

        MenuHolderFactory factory = new MenuHolderFactory();
        factory.context = this;
        // Row counts are shown or hidden through the factory the adapter uses to build rows.
        factory.enabled = showCount;
        treeController = new TreeController();
        treeController.node = rootNode;
        if (treeController.recycler == null) {
            RecyclerView recyclerView = new RecyclerView(this, null);
            // Stops a second finger from sending touches to another row at the same time.
            recyclerView.setMotionEventSplittingEnabled(false);
            recyclerView.setItemAnimator(new TreeItemAnimator());
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // Orientation 1 is LinearLayoutManager.VERTICAL; rows are not laid out in reverse.
            recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
            TreeAdapter adapter = new TreeAdapter();
            adapter.context = this;
            adapter.rootNode = rootNode;
            adapter.viewFactory = factory;
            adapter.placeholderView = new View(this);
            // This list object is kept by the adapter; the listeners clear and refill this same
            // instance rather than replacing it.
            ArrayList nodes = new ArrayList<>();
            adapter.items = nodes;
            nodes.clear();
            // Each top-level category and its descendants are added in order, giving the row list
            // the adapter displays.
            for (TreeNode node : adapter.rootNode.getChildren()) {
                TreeAdapter.flatten(nodes, node);
            }
            recyclerView.setAdapter(adapter);
            treeController.recycler = recyclerView;
        }
        View view = treeController.recycler;

        // The tree fills the whole container it is added to.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        treeContainer.addView(view);
    }

    /**
     * Checks or unchecks every node under the root, then rebuilds the rows so the adapter shows
     * the new state; only the label text differs between the two branches.
     */
    CompoundButton.OnCheckedChangeListener handleCheck = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                selectAllCheckBox.setText("UNSELECT ALL");
                TreeController controller = treeController;
                // Starting from the root applies the change to the whole tree in one call.
                TreeHelper.checkNodeAndChildren(controller.node, true);
                RecyclerView recyclerView = controller.recycler;
                // The recycler is set in onCreate, so this check matters only if the listener
                // fires before it exists.
                if (recyclerView != null) {
                    // rebuild the visible rows
                    TreeAdapter adapter = (TreeAdapter) recyclerView.getAdapter();
                    ArrayList nodes = adapter.items;
                    nodes.clear();
                    for (TreeNode node : adapter.rootNode.getChildren()) {
                        TreeAdapter.flatten(nodes, node);
                    }
                    // A full refresh is used because any number of rows may have changed.
                    adapter.notifyDataSetChanged();
                }
            } else {
                selectAllCheckBox.setText("SELECT ALL");
                TreeController controller = treeController;
                TreeHelper.checkNodeAndChildren(controller.node, false);
                RecyclerView recyclerView = controller.recycler;
                if (recyclerView != null) {
                    TreeAdapter adapter = (TreeAdapter) recyclerView.getAdapter();
                    ArrayList nodes = adapter.items;
                    nodes.clear();
                    for (TreeNode node : adapter.rootNode.getChildren()) {
                        TreeAdapter.flatten(nodes, node);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Unchecks every node and empties selectedIds; it does not touch the pre-selected id list, so
     * a later rebuild would pre-check again.
     */
    View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // CompoundButton only notifies on a real change, so handleCheck runs here only if
            // select-all was checked.
            selectAllCheckBox.setChecked(false);
            selectedIds = "";
            ArrayList nodeList = new ArrayList<>();
            TreeNode root = treeController.node;
            // collectAll gathers the root along with its descendants; the root is removed so only
            // category nodes are reset.
            TreeHelper.collectAll(nodeList, root);
            nodeList.remove(root);
            // The row list is rebuilt and refreshed on each pass; what the adapter shows after the
            // loop is the fully cleared tree.
            for (int i = 0; i < nodeList.size(); i++) {
                ((TreeNode) nodeList.get(i)).checked = false;
                RecyclerView recyclerView = treeController.recycler;
                if (recyclerView != null) {
                    TreeAdapter adapter = (TreeAdapter) recyclerView.getAdapter();
                    ArrayList nodes = adapter.items;
                    nodes.clear();
                    for (TreeNode node : adapter.rootNode.getChildren()) {
                        TreeAdapter.flatten(nodes, node);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };


    /**
     * Builds the comma-separated list from the checked nodes, then either returns it to the caller
     * or opens the collection screen, depending on mode.
     */
    View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mode.equalsIgnoreCase("ACT_FOR_RESULT")){
                StringBuilder selectedList = new StringBuilder();
                ArrayList selectedNodes = new ArrayList<>();
                TreeNode root = treeController.node;
                // Walks every node rather than asking for checked ones, so the checked filter
                // below decides what is kept.
                TreeHelper.collectAll(selectedNodes, root);
                selectedNodes.remove(root);
                int itemCnt = 0;
                for (int i =0; i < selectedNodes.size(); i++) {
                    if(((TreeNode) selectedNodes.get(i)).checked){
                        String currId = ((TreeNode) selectedNodes.get(i)).content.toString();
                        // itemCnt, not i, decides the comma because unchecked nodes are skipped:
                        // checked nodes at positions 2 and 5 with contents a and b give "a,b".
                        if (itemCnt == 0) {
                            selectedList.append(currId);
                        } else {
                            selectedList.append(",").append(currId);
                        }
                        itemCnt++;
                    }
                }
                selectedIds = selectedList.toString();
                // With nothing checked the screen stays open and only a toast appears.
                if(selectedIds.isEmpty()){
                    ThemeColors.showToast(MultiCatSelectTreeActivity.this, Toast.LENGTH_LONG, getString(R.string.please_select_design_category));
                }else{
                    Intent intent = new Intent();
                    // The caller reads the list under this key; RESULT_OK is set only when the
                    // list is not empty.
                    intent.putExtra("selectedCatTreeIds", selectedIds);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }else{
                // Set before the list is built, so it is true even when the empty-selection toast
                // is shown below.
                sResultDelivered = true;
                StringBuilder selectedList = new StringBuilder();
                // Here the selected list comes from TreeHelper.getCheckedNodes, and every entry it returns is joined
                // without checking its selected flag.
                ArrayList selectedNodes = TreeHelper.getCheckedNodes(treeController.node);
                for (int i =0; i < selectedNodes.size(); i++) {
                    String currId = ((TreeNode) selectedNodes.get(i)).content.toString();
                    // Position 0 gets no leading comma, so the ids are joined as "x,y,z".
                    if (i == 0) {
                        selectedList.append(currId);
                    } else {
                        selectedList.append(",").append(currId);
                    }
                }
                selectedIds = selectedList.toString();
                // Splitting an empty string yields one empty element, so the single-id branch also
                // runs when nothing is checked; two or more ids, as in "7,9", set selectedCatId to
                // "0".
                String[] catIds = selectedIds.split(",");
                if(catIds.length == 1){
                    String catId = catIds[0];
                    String selectedCatCode = "";
                    // Walks the same index-1 layout as buildTree, comparing codes without regard
                    // to case and taking the matched category's price field rather than its code.
                    if (categoryTree != null && categoryTree.size() > 0) {
                        for (int a = 0; a < categoryTree.size(); a++) {
                            if(categoryTree.get(a).code.toLowerCase().equals(catId.toLowerCase())){
                                selectedCatCode = categoryTree.get(a).price;
                                // This break exits only the loop at its own depth.
                                break;
                            }
                            if (categoryTree.get(a).children.size() > 0) {
                                for (int c = 1; c < categoryTree.get(a).children.size(); c++) {
                                    if(categoryTree.get(a).children.get(c).code.toLowerCase().equals(catId.toLowerCase())){
                                        selectedCatCode = categoryTree.get(a).children.get(c).price;
                                        break;
                                    }
                                    if (categoryTree.get(a).children.get(c).children.size() > 0) {
                                        for (int d = 1; d < categoryTree.get(a).children.get(c).children.size(); d++) {
                                            if(categoryTree.get(a).children.get(c).children.get(d).code.toLowerCase().equals(catId.toLowerCase())){
                                                selectedCatCode = categoryTree.get(a).children.get(c).children.get(d).price;
                                                break;
                                            }
                                            if (categoryTree.get(a).children.get(c).children.get(d).children.size() > 0) {
                                                for (int e = 1; e < categoryTree.get(a).children.get(c).children.get(d).children.size(); e++) {
                                                    if(categoryTree.get(a).children.get(c).children.get(d).children.get(e).code.toLowerCase().equals(catId.toLowerCase())){
                                                        selectedCatCode = categoryTree.get(a).children.get(c).children.get(d).children.get(e).price;
                                                        break;
                                                    }
                                                    if (categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.size() > 0) {
                                                        for (int f = 1; f < categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.size(); f++) {
                                                            if(categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.get(f).code.toLowerCase().equals(catId.toLowerCase())){
                                                                selectedCatCode = categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.get(f).price;
                                                                break;
                                                            }
                                                            if (categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.get(f).children.size() > 0) {
                                                                for (int g = 1; g < categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.get(f).children.size(); g++) {
                                                                    if(categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.get(f).children.get(g).code.toLowerCase().equals(catId.toLowerCase())){
                                                                        selectedCatCode = categoryTree.get(a).children.get(c).children.get(d).children.get(e).children.get(f).children.get(g).price;
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Stays empty when no code matched the single id.
                    selectedCatId  = selectedCatCode;
                }else{
                    selectedCatId  = "0";
                }

                // The collection screen is opened only with at least one id; otherwise a toast
                // asks for a category and this screen stays open.
                if(!selectedIds.isEmpty()) {
                    MatrixActivity.startCollection(MultiCatSelectTreeActivity.this,"simple", selectedIds, "", "Multiple Category Result", "0", "", AppConfig.getInstance().collectionId, selectedCatId, "No", AppConfig.getInstance().catalogueId);
                }else{
                    ThemeColors.showToast(MultiCatSelectTreeActivity.this, Toast.LENGTH_LONG, getString(R.string.please_select_design_category));
                }
            }
        }
    };

}
