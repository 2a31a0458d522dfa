// Stand-in for the Fragmentation library's FragmentAnimator (not served): holds the enter and
// exit animation resources that a page sets; this stand-in plays no animation.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
    private int enter;
    private int exit;

    public void setEnter(int enter) {
        this.enter = enter;
    }

    public void setExit(int exit) {
        this.exit = exit;
    }
}
