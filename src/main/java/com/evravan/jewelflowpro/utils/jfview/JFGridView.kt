/*
 * RelativeLayout that places child views in rows of colCount columns, each child taking
 * span/colCount of the measured width. addChildView and the colCount setter both go through
 * arrangeItems. It copies items into sortedItems ordered by position, then runs layoutChildren
 * right away, or after a global layout pass if the width is still 0. layoutChildren removes every
 * child and re-adds each one with rules pointing at the previous child: END_OF plus ALIGN_TOP to
 * stay on the row, or BELOW to start a new one.
 */
package com.evravan.jewelflowpro.utils.jfview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import java.util.Collections

class JFGridView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {


    /**
     * Setting it triggers a full re-sort and re-layout, even when the value is unchanged.
     */
    var colCount = 2
        set(value) {
            field=value
            arrangeItems()
        }


    /**
     * Master list in insertion order; this class only appends to it and never removes from it.
     */
    @JvmField val items = mutableListOf<ChildView>()
    val sortedItems = mutableListOf<ChildView>()



    /**
     * Reset to 0 on each layout pass and increased whenever a child starts a new row.
     */
    var totalHeight = 0

    /**
     * Width cached from the last positive getMeasuredWidth; it stays -1 until an arrangement sees
     * one.
     */
    private var measuredWidth = -1


    /**
     * Add a view with position and span for the view.
     *
     * @param view: is the view to be added
     *
     * @param position: is the sort position for the view
     *
     * @param span: is how many columns the view occupies in a row.
     */
    fun addChildView(view: View, position: Int, span: Int) {
        this.items.add(ChildView(view, position, span))
        arrangeItems()
    }



    fun arrangeItems() {

        sortedItems.clear()
        sortedItems.addAll(items)
        // Collections.sort is stable, so children with equal positions keep the order they were
        // added in.
        if (sortedItems.size > 1) {
            val compareName = PositionComparator<ChildView>()
            if (sortedItems.size > 1) Collections.sort(sortedItems, compareName)
        }

        if (getMeasuredWidth() > 0){
            measuredWidth = getMeasuredWidth()

            layoutChildren()
        } else {
            // Wait for the first layout pass to know the available width
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener stays registered through passes that still report 0 width, and
                    // removes itself after the first pass that gives a positive width.
                    if (getMeasuredWidth() > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        measuredWidth = getMeasuredWidth()
                        Log.d("Size_2", "size is : " + measuredWidth + " x " + measuredHeight)
                        layoutChildren()
                    }
                }
            })
        }


    }


    private fun layoutChildren() {

        // Removing first lets the same child views be re-added in the new order; adding a view
        // that still has a parent would throw.
        this.removeAllViews()
        totalHeight=0



        var currentWidth = 0
        // currentWidth is the width used so far in the current row; once it reaches the full
        // width, the next child starts a new row. Example: colCount 2, width 1000 and spans 1, 1,
        // 2 give widths 500, 500 and 1000. The second child goes END_OF the first because 500+500
        // ≤ 1000, which fills the row, so the third goes BELOW the second.
        sortedItems.forEachIndexed { index, childView ->

            if (currentWidth >= measuredWidth) {
                currentWidth = 0
            }



            // Ids follow the list index so the rules below can refer to the previous child by id;
            // they are reassigned on every pass.
            childView.v.id = 555 + index
            var childParam:LayoutParams

            // Truncated share of the width: span 1 of 3 columns on 1000 px gives 333.
            var widthByIte = ((childView.span.toDouble()/colCount.toDouble()) * measuredWidth.toDouble()).toInt()

            childParam = RelativeLayout.LayoutParams(widthByIte, LayoutParams.WRAP_CONTENT)
            if (index == 0) {
                currentWidth+=widthByIte


                totalHeight += childParam.height

            } else {




                // A child spanning all columns always gets its own row, below the previous child.
                if (childView.span >= colCount) {
                    var prevIndex = index - 1
                    childParam.addRule(RelativeLayout.BELOW, sortedItems[prevIndex].v.id)
                    currentWidth = widthByIte
                    totalHeight += childParam.height

                } else if (currentWidth==0){
                    var prevIndex = index - 1
                    childParam.addRule(RelativeLayout.BELOW, sortedItems[prevIndex].v.id)
                    currentWidth = widthByIte
                    totalHeight += childParam.height

                }

                else {

                    // The child fits beside the previous one: END_OF keeps it on the same row and
                    // ALIGN_TOP lines up their tops.
                    if ((currentWidth+ widthByIte) <=measuredWidth) {
                        var prevIndex = index - 1
                        childParam.addRule(RelativeLayout.END_OF, sortedItems[prevIndex].v.id)
                        childParam.addRule(RelativeLayout.ALIGN_TOP, sortedItems[prevIndex].v.id)
                        currentWidth += widthByIte

                    } else if (currentWidth+ widthByIte >measuredWidth) {
                        // The child overflows the row, so it starts a new row below the previous
                        // child; with no horizontal rule it sits at the parent's start.
                        var prevIndex = index - 1
                        childParam.addRule(RelativeLayout.BELOW, sortedItems[prevIndex].v.id)
                        currentWidth = widthByIte
                        totalHeight += childParam.height

                    }
                }

            }
            childView.v.layoutParams = childParam
            this.addView(childView.v)

        }
        // Needs layout params already set on this view; the height it writes is WRAP_CONTENT so the
        // grid fits all rows.
        this.getLayoutParams().height=LayoutParams.WRAP_CONTENT
    }



    fun setEachItemHeight(height: Int) {

        arrangeItems()

    }

    /**
     * Orders ChildView objects by pos, ascending; the casts throw ClassCastException for any other
     * type.
     */
    class PositionComparator<T> : Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            return (o1 as ChildView).pos.compareTo((o2 as ChildView).pos)
        }

    }


    /**
     * Pairs a view with its sort position and column span; both default to 0.
     */
    data class ChildView(
            var v: View,
            var pos: Int = 0,
            var span: Int = 0



            )


}
