/* Word highlights for the reader page: WordHighlightsManager.highlight(word) marks every match and returns the count;
   WordHighlightsManager.clear() removes the marks. */
(function (w, d) {
    var CLS = 'whm-highlight';

    function clear() {
        var marks = d.querySelectorAll('span.' + CLS);
        for (var i = 0; i < marks.length; i++) {
            var p = marks[i].parentNode;
            p.replaceChild(d.createTextNode(marks[i].textContent), marks[i]);
            p.normalize();
        }
    }

    function highlight(word) {
        clear();
        if (!word || !d.body) return 0;
        var lower = word.toLowerCase(), count = 0, nodes = [];
        var walker = d.createTreeWalker(d.body, NodeFilter.SHOW_TEXT, null, false);
        while (walker.nextNode()) nodes.push(walker.currentNode);
        for (var n = 0; n < nodes.length; n++) {
            var node = nodes[n], text = node.nodeValue, idx = text.toLowerCase().indexOf(lower);
            if (idx < 0 || /^(script|style)$/i.test(node.parentNode.nodeName)) continue;
            var frag = d.createDocumentFragment(), pos = 0;
            while (idx >= 0) {
                frag.appendChild(d.createTextNode(text.substring(pos, idx)));
                var mark = d.createElement('span');
                mark.className = CLS;
                mark.style.backgroundColor = '#ffeb3b';
                mark.textContent = text.substr(idx, word.length);
                frag.appendChild(mark);
                count++;
                pos = idx + word.length;
                idx = text.toLowerCase().indexOf(lower, pos);
            }
            frag.appendChild(d.createTextNode(text.substring(pos)));
            node.parentNode.replaceChild(frag, node);
        }
        return count;
    }

    w.WordHighlightsManager = {highlight: highlight, clear: clear};
})(window, document);
