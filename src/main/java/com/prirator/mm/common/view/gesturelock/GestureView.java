/*
 * Draws a 3x3 gesture-lock grid and records the path a finger traces through it as a string of
 * node indices 0–8, then hands that string to a callback either as a match result against a stored
 * password or as a newly entered gesture. Touch events update each node's state, the ordered list
 * of connections and the pattern, while lines and arrows are painted into two offscreen bitmaps
 * that onDraw layers under and over the node images. Sizes come from the screen width in the
 * constructor, and node rectangles are placed in onSizeChanged, which also creates the line and
 * arrow canvases. Crossing an unselected node that lies straight between two others pulls it into
 * the path through the midNodes table.
 */
package com.prirator.mm.common.view.gesturelock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm_baseevent.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手势解锁的view
 */
@SuppressLint("NewApi")
public class GestureView extends View {
    /**
     * Finger position of the last ACTION_DOWN; only written there.
     */
    private int touchX, touchY;
    private Paint paint;
    private Canvas lineCanvas, arrowCanvas;
    private Bitmap lineBitmap, arrowBitmap;
    /**
     * Used with scaleFactor in layoutNodes to derive arrowOffset, the arrow's distance from a node
     * centre.
     */
    private int paddingDivisor = 6;
    /**
     * Raw pixels, not scaled by density: the left column is shifted left and the right column
     * shifted right by this amount.
     */
    private int edgeOffset = 25;
    private float scaleFactor = 0.6f;
    private int lineColor = Color.rgb(0x4c, 0x94, 0xf3);
    private int lineErrorColor = Color.rgb(0xfd, 0x48, 0x65);
    private int lineWidth = 2;
    private GestureNode currentNode;
    /**
     * Index i is row i / 3 and column i % 3, so 0 is top-left and 8 is bottom-right.
     */
    GestureNode [] nodes = new GestureNode[9];
    /**
     * Keys are "a,b" with 1-based indices and a < b, mapping to the node lying exactly between
     * them.
     */
    private Map<String, GestureNode> midNodes = new HashMap<String, GestureNode>();
    /**
     * Committed segments in the order they were drawn; redrawLines and markWrong repaint from this
     * list.
     */
    List<Pair<GestureNode,GestureNode>> connections = new ArrayList<Pair<GestureNode,GestureNode>>();

    private int[] screenSize;
    private int cellSize;
    private int margin;
    private int arrowOffset;

    /**
     * Cleared by resetDelayed when a delay is given; while false every touch event is swallowed
     * without effect.
     */
    boolean touchEnabled = true;
    /**
     * Holds 0-based indices of selected nodes in order, e.g. "0124" for top-left, top-middle,
     * top-right, centre.
     */
    StringBuilder pattern = new StringBuilder();

    private boolean checkMode; //校验模式
    private String password; //密码
    private GestureCallback callback;

    public GestureView(Context context) {
        this(context, null);
    }

    public GestureView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private Bitmap normalBitmap = null;
    private Bitmap pressedBitmap = null;
    private Bitmap wrongBitmap = null;
    private Bitmap arrowNormalBitmap = null;
    private Bitmap arrowWrongBitmap = null;

    public GestureView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        // Element 0 is used as the view's width for all sizing below.
        screenSize = CommonUtils.getScreenSize(context);
        // 加载一些自定义属性
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.GestureView, defStyle, 0);

        // Each of these five attributes must reference a bitmap drawable, because the result is
        // cast to BitmapDrawable.
        normalBitmap = ((BitmapDrawable)getResources().getDrawable(attributes.getResourceId(R.styleable.GestureView_gesture_node_normal, 0))).getBitmap();
        pressedBitmap = ((BitmapDrawable)getResources().getDrawable(attributes.getResourceId(R.styleable.GestureView_gesture_node_pressed, 0))).getBitmap();
        wrongBitmap = ((BitmapDrawable)getResources().getDrawable(attributes.getResourceId(R.styleable.GestureView_gesture_node_wrong, 0))).getBitmap();
        arrowNormalBitmap = ((BitmapDrawable)getResources().getDrawable(attributes.getResourceId(R.styleable.GestureView_arrow_normal, 0))).getBitmap();
        arrowWrongBitmap = ((BitmapDrawable)getResources().getDrawable(attributes.getResourceId(R.styleable.GestureView_arrow_wrong, 0))).getBitmap();

        // A missing attribute keeps the field default.
        lineColor = attributes.getInt(R.styleable.GestureView_line_color, lineColor);
        lineErrorColor = attributes.getInt(R.styleable.GestureView_line_error_color, lineErrorColor);

        // Integer division happens first: with 1080 px, 1080 / 17 = 63, so cellSize = 189 and
        // margin = 126, and three cells plus four margins take 1071 px.
        cellSize = (screenSize[0] / 17 ) * 3;
        margin = (screenSize[0] / 17 ) * 2;
        // The TypedArray is recycled only after every attribute has been read.
        attributes.recycle();
        init();
    }

    /**
     * Nodes are created with empty rectangles here; layoutNodes fills in their bounds once the
     * view has a size.
     */
    public void init() {
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new GestureNode(null,i);
        }
        // The size check fills the table only on the first call; getNode takes 1-based numbers, so
        // "1,3" maps to the node at index 1.
        if(midNodes.size()==0){
            midNodes.put("1,3",getNode(2));
			midNodes.put("1,7",getNode(4));
			midNodes.put("1,9",getNode(5));
			midNodes.put("2,8",getNode(5));
			midNodes.put("3,7",getNode(5));
			midNodes.put("3,9",getNode(6));
			midNodes.put("4,6",getNode(5));
			midNodes.put("7,9",getNode(8));
        }

        // Turns the width in dp into pixels rounded to nearest, e.g. 2 at density 3 gives 6.5,
        // truncated to 6.
        lineWidth = (int) (lineWidth * getContext().getResources().getDisplayMetrics().density + 0.5f);
        Point size = new Point();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);

        paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);
        paint.setAntiAlias(true);
    }

    /**
     * 根据index得到node：由于第一个ndoe是从0开始，因此这里需要-1
     * @param index
     * @return
     */
    public GestureNode getNode(int index){
		// Linear scan for the node whose 0-based index equals index - 1; returns null for values
		// outside 1..9.
		for (GestureNode node : nodes) {
			if(node.getIndex()==index-1){
				return node;
			}
		}
		return null;
	}

	/**
	 * 获得两个node之间的 路径中间结点：如果存在就返回，否则返回null：根据这次的值的大小，之间进行排列
	 * @param GestureNodeA 第一个
	 * @param toNode 第二个
	 * @return
	 */
	public GestureNode getMidNode(GestureNode GestureNodeA,GestureNode toNode){
		// Converts to 1-based and orders the pair so both drag directions hit the same key, e.g.
		// nodes 6 and 0 give key "1,7" and the node at index 3.
		int indexA = GestureNodeA.getIndex()+1;
		int indexB = toNode.getIndex()+1;
		String mindKey = "";
		if(indexA < indexB){
			mindKey = indexA+","+indexB;
		}else{
			mindKey = indexB+","+indexA;
		}
		return  midNodes.get(mindKey);
	}

    /**
     * Unlike the node overload, the indices are used as given, so callers must pass 1-based
     * numbers.
     */
    public GestureNode getMidNode(int indexA,int indexB){
        String mindKey = "";
        if(indexA < indexB){
            mindKey = indexA+","+indexB;
        }else{
            mindKey = indexB+","+indexA;
        }
        return  midNodes.get(mindKey);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = screenSize[0];
        // The measure specs are ignored: the view is always screen-width wide and two margins
        // shorter, e.g. 1080 x 828, which holds the bottom row ending at 819.
        setMeasuredDimension(size, size - margin * 2);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Both layers are reallocated at the new size, so any drawing in them is dropped on
        // resize.
        lineBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        lineCanvas = new Canvas();
        lineCanvas.setBitmap(lineBitmap);

        arrowBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        arrowCanvas = new Canvas();
        arrowCanvas.setBitmap(arrowBitmap);

        layoutNodes(w, h);
    }
    /**
     * 布局结点
     * @param width
     * @param height
     */
    private void layoutNodes(int width, int height) {
        int nodeSize = width / 3;
        // With width 1080: nodeSize 360, (180 - 60) * 0.6 = 72 px.
        arrowOffset = (int) (((nodeSize / 2) - (nodeSize / paddingDivisor)) * scaleFactor);
        for (int i = 0; i < nodes.length; i++) {
            // Here x is the row and y the column.
            int x = i / 3;
            int y = i % 3;
            // Column lefts for the 1080 example: 126, 441, 756, then shifted by edgeOffset to 101,
            // 441, 781.
            int left = (y+1)*margin + cellSize * y ;
            int right = left + cellSize;
            // Reduces to x * (margin + cellSize): rows start at 0, 315, 630 and are cellSize tall.
            int top = (x+1)*margin + cellSize*x - margin;
            int bottom = (x+1)*(margin+cellSize) - margin;
            //如果是第一列　
            if(y == 0){
                left-= edgeOffset;
                right -= edgeOffset;
            }
            //排第三点
            if(y == 2){
                left+=edgeOffset;
                right+=edgeOffset;
            }
            // init has already filled every slot, so the existing rectangles are normally updated
            // in place.
            if(nodes[i]==null){
                Rect rect = new Rect(left, top, right, bottom);
                nodes[i] = new GestureNode(rect,i);
            }else{
                Rect rect = nodes[i].getBounds();
                rect.left = left;
                rect.top = top;
                rect.right = right;
                rect.bottom = bottom;
            }
        }
    }


    /**
     * 请求手势设置 或者校验
     * @param checkMode 这次是校验还是手势设置模式
     * @param password 这次的手势值
     * @param callback 这次操作的回调函数
     */
    public void setGestureCallBack(boolean checkMode, String password, GestureCallback callback) {
        this.checkMode = checkMode;
        this.password = password;
        // A null callback keeps the previously registered one.
        if(callback != null){
            this.callback = callback;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lines go under the node images and arrows on top of them.
        drawLineLayer(canvas);
        drawNodes(canvas);
        drawArrowLayer(canvas);
    }

    private void drawLineLayer(Canvas canvas) {
        canvas.drawBitmap(lineBitmap, 0, 0, null);
    }

    private void drawNodes(Canvas canvas) {
        for (GestureNode node : nodes) {
            // A null source rect scales the whole bitmap into the node's bounds.
            canvas.drawBitmap(node.getImage(getContext()), null, node.getBounds(),paint);
        }
    }

    private void drawArrowLayer(Canvas canvas) {
        canvas.drawBitmap(arrowBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true below consumes events even while touch is disabled.
        if (touchEnabled) {
            // Restores the normal color, since markWrong leaves the paint set to the error color.
            paint.setColor(lineColor);
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Clears both layers and repaints only committed connections, erasing the
                    // previous move's rubber-band line and arrow.
                    redrawLines();
                    GestureNode nextNode = getNodeAt((int) event.getX(), (int) event.getY());
                    // Moving over empty space with no node yet selected draws nothing and skips
                    // invalidate.
                    if (currentNode == null && nextNode == null) {
                        break;
                    } else if (currentNode == null) {
                        // When a drag starts off-grid, the first node entered becomes the start;
                        // it then equals nextNode and only the rubber-band line is drawn this
                        // move.
                        currentNode = nextNode;
                        currentNode.setState(NodeState.SELECTED);
                        pattern.append(currentNode.getIndex());
                    }
                    // Entering a new unselected node commits a segment; reentering the current
                    // node or a selected one just draws a line to the finger.
                    if (nextNode != null && !currentNode.equals(nextNode) && NodeState.SELECTED != nextNode.getState()) {
                        lineCanvas.drawLine(currentNode.getCenterX(), currentNode.getCenterY(),
                                nextNode.getCenterX(), nextNode.getCenterY(), paint);
                        drawArrowTo(currentNode, event.getX(), event.getY(), NodeState.SELECTED);
                        nextNode.setState(NodeState.SELECTED);

                        /**两点之间存在未选中的中间结点时，需要把中间结点也加入路径*/
                        GestureNode minNode = getMidNode(currentNode,nextNode );
                        // A mid node already selected is not reused; the path then jumps straight
                        // over it, e.g. 0 to 2 with 1 already chosen adds only 2.
                        if(minNode != null && NodeState.SELECTED != minNode.getState()){
                        	Pair<GestureNode, GestureNode> pair = new Pair<GestureNode, GestureNode>(currentNode, minNode);
                        	connections.add(pair);
                        	pattern.append(minNode.getIndex());
                        	pair = new Pair<GestureNode, GestureNode>(minNode, nextNode);
                        	connections.add(pair);
                        	pattern.append(nextNode.getIndex());
                        	minNode.setState(NodeState.SELECTED);
                            currentNode = nextNode;
                        }else{
                        	Pair<GestureNode, GestureNode> pair = new Pair<GestureNode, GestureNode>(currentNode, nextNode);
                        	connections.add(pair);
                        	pattern.append(nextNode.getIndex());
                            currentNode = nextNode;
                        }
                    } else {
                        // This line lives only until the next move's redrawLines clears it.
                        lineCanvas.drawLine(currentNode.getCenterX(), currentNode.getCenterY(), event.getX(), event.getY(), paint);
                        drawArrowTo(currentNode, event.getX(), event.getY(), NodeState.NORMAL);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_DOWN:
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    // Touching down in a gap leaves currentNode null; ACTION_MOVE picks up the
                    // first node reached.
                    currentNode = getNodeAt(touchX, touchY);
                    if (currentNode != null) {
                        currentNode.setState(NodeState.SELECTED);
                        pattern.append(currentNode.getIndex());
                    }
                    invalidate();
                    break;
                // A callback must be registered before the first lift, and in check mode the
                // password must be non-null; an empty pattern is still reported.
                case MotionEvent.ACTION_UP:
                    //判断密码
                    if(checkMode){
                        //密码相等
                        callback.onGestureEvent(password.equals(pattern.toString()), pattern.toString());
                    }else{//设置返回
                        callback.onGestureCodeInput(pattern.toString());
                    }
                    // cleared for the next gesture once the callback has read this one
                    resetDelayed(0);
                    // With a zero delay the lines are not marked wrong and touch stays enabled;
                    // resetTask is posted to run on the next message loop turn.
                    break;
                case MotionEvent.ACTION_CANCEL:
                    resetView();
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    private Runnable resetTask = new GestureResetTask(this);

    /**
     * Clears the drawn gesture at once.
     */
    public void resetView() {
        resetTask.run();
    }

    public void resetDelayed(long millis) {
        // A positive delay freezes input and repaints the current path in the error color until
        // resetTask runs.
        if (millis > 0) {
            touchEnabled = false;
            markWrong();
        }
        postDelayed(resetTask, millis);
    }

    private GestureNode getNodeAt(int x, int y) {
        // Bounds are half-open, so a point on a right or bottom edge misses; gaps between cells
        // return null.
        for (GestureNode node : nodes) {
            if (x >= node.getLeft() && x < node.getRight()
                    && y >= node.getTop() && y < node.getBottom())
                return node;
        }
        return null;
    }
    final void redrawLines() {
        // CLEAR mode wipes pixels to fully transparent rather than blending over them.
        lineCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        arrowCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (Pair<GestureNode, GestureNode> connection : connections) {
            lineCanvas.drawLine(connection.first.getCenterX(), connection.first.getCenterY(),
                    connection.second.getCenterX(), connection.second.getCenterY(), paint);
            drawArrow(connection.first, connection.second, NodeState.NORMAL);
        }
    }
    private void markWrong() {
        lineCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        arrowCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The paint keeps this color until the next touch event resets it.
        paint.setColor(lineErrorColor);
        for (Pair<GestureNode, GestureNode> connection : connections) {
            // Only nodes that end a connection turn WRONG, so a single-node gesture keeps its
            // selected image.
            connection.first.setState(NodeState.WRONG);
            connection.second.setState(NodeState.WRONG);
            lineCanvas.drawLine(connection.first.getCenterX(), connection.first.getCenterY(),
                    connection.second.getCenterX(), connection.second.getCenterY(), paint);
            drawArrow(connection.first, connection.second, NodeState.WRONG);
        }
        invalidate();
    }
    private void drawArrowTo(GestureNode node, float toX, float toY, NodeState nodeState) {
        // A zero-size temporary node whose centre is the finger point, so the arrow points from
        // the node toward the finger.
        GestureNode toNode = new GestureNode((int) toX, (int) toY, 0);
        drawArrow(node, toNode, nodeState);
    }

    private void drawArrow(GestureNode from, GestureNode to, NodeState state) {
        Point arrowOrigin = GestureGeometry.getArrowOrigin(arrowOffset,
                from, to);
        // No arrow is drawn when getArrowOrigin returns null.
        if (arrowOrigin != null) {
            float angle = GestureGeometry.getAngle(from, to);
            ArrowDrawable arrow = new ArrowDrawable(getContext(),
                        arrowOrigin, angle, arrowNormalBitmap, arrowWrongBitmap);
            // Translating to the origin makes the arrow's matrix relative to that point; save and
            // restore keep the offset from leaking into later draws.
            arrowCanvas.save();
            arrowCanvas.translate(arrowOrigin.x, arrowOrigin.y);
            arrowCanvas.drawBitmap(arrow.getBitmap(state), arrow.getMatrix(), paint);
            arrowCanvas.restore();
        }
    }

    /**
     * 得到的状态结果的回调
     */
    public static interface GestureCallback {
        /**
         * 手势验证模式下，匹配成功或失败
         * @param success 是否匹配
         * @param gesture 手势
         */
        void onGestureEvent(boolean success, String gesture);

        /**
         * 设置模式下设置完手势
         * @param inputCode 手势
         */
        void onGestureCodeInput(String inputCode);
    }

    /**
     * One grid cell: its hit and draw rectangle, its 0-based index and its selection state.
     */
    class GestureNode {
        private Bitmap normalImage;
        private Bitmap pressedImage;
        private Bitmap wrongImage;
        private NodeState state = NodeState.NORMAL;
        private Rect bounds;
        private int index;

        public GestureNode(Rect bounds, int index) {
            // A null rectangle is replaced by an empty one so the getters never see null.
            this.bounds = (bounds == null) ? new Rect() : bounds;
            this.index = index;
        }

        public GestureNode(int left,int top,int index) {
            this(new Rect(left, top, left, top),index);
        }

        public void loadImages(Context context) {
            normalImage =  normalBitmap;
            pressedImage = pressedBitmap;
            wrongImage =wrongBitmap;
        }

        public void setState(NodeState state) {
            this.state = state;
        }

        public NodeState getState() {
            return state;
        }

        /**
         * The shared bitmaps are reassigned on every call, then one is picked by state.
         */
        public Bitmap getImage(Context context) {
            loadImages(context);
            Bitmap image = null;
            switch (state) {
                case NORMAL:
                    image = normalImage;
                    break;
                case SELECTED:
                    image = pressedImage;
                    break;
                case WRONG:
                    image = wrongImage;
                    break;
            }
            return image;
        }

        public Rect getBounds() {
            return bounds;
        }

        public int getLeft() {
            return bounds.left;
        }

        public void setLeft(int left) {
            bounds.left = left;
        }

        public int getRight() {
            return bounds.right;
        }

        public void setRight(int right) {
            bounds.right = right;
        }

        public int getTop() {
            return bounds.top;
        }

        public void setTop(int top) {
            bounds.top = top;
        }

        public int getBottom() {
            return bounds.bottom;
        }

        public void setBottom(int bottom) {
            bounds.bottom = bottom;
        }
        
        public int getCenterX() {
            return bounds.centerX();
        }

        public int getCenterY() {
            return bounds.centerY();
        }
        
        public int getIndex(){
        	return index;
        }

        public void setIndex(int index){
        	this.index = index;
        }
		@Override
		public boolean equals(Object o) {
			boolean isEqual = false;
			if (o instanceof GestureNode) {
				GestureNode other = (GestureNode) o;
				// State is part of equality, so the same node compares unequal to a copy in
				// another state.
				isEqual = this.bounds.equals(other.bounds) && this.state == other.state && this.index == ((GestureNode) o).index;
			}
			return isEqual;
		}
    }
}
