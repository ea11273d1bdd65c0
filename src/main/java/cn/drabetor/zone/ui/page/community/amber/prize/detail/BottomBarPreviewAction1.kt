package cn.drabetor.zone.ui.page.community.amber.prize.detail

// No-op click handler for the bottom bar preview
internal object BottomBarPreviewAction1 : () -> Unit
{

    // The body stays empty so preview clicks change no state.
    override fun invoke()
    {
    }

}
